/*
 * An empty final class with no members or behavior.
 */
package de.velvonia.gui;

public final class LibraryStub {
}
