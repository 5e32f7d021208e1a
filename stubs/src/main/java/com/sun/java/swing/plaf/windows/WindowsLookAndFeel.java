/*
 * STAND-IN for the JDK class com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which only Windows
 * builds of the JDK contain. jide-oss (LookAndFeelFactory.installJideExtension, called by every
 * JideTabbedPane) tests the current look and feel with instanceof against it; without the class that
 * test fails on other systems. Nothing is ever an instance of this stand-in.
 */
package com.sun.java.swing.plaf.windows;

public abstract class WindowsLookAndFeel extends javax.swing.plaf.basic.BasicLookAndFeel {
}
