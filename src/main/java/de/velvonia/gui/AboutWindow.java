/*
 * Builds the borderless About window. A centred label lays HTML text over the title image: the
 * release, the build date from the jar manifest, the licensee from the cache settings, and the
 * running JDK and VM. A hyperlink below the label opens a web address through UrlAction. A mouse
 * press anywhere on the window, or the loss of focus, dismisses it.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.UrlAction;
import de.velvonia.gui.icons.IconManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHyperlink;

public final class AboutWindow extends Window {
	
	public AboutWindow(Window owner) {
		super(owner);
		setSize(480,482);
		setLayout(new FlowLayout());
		JLabel label=new JLabel(IconManager.getIcon("title.png"), JLabel.CENTER);
		label.setHorizontalTextPosition(JLabel.CENTER);
		label.setVerticalTextPosition(JLabel.CENTER);
		
		String licensedTo=MainController.getInstance().cacheSettings.getLicensee();

		label.setText(
				"<HTML><CENTER>"
				+"Release: 3.13"
				+" build date:"+getBuildDate()
				+"<BR><BR>"
				+"Licensed to: "+licensedTo
				+"<BR><BR>"
				+"JDK: "+System.getProperty("java.version")
				+"<BR>"
				+"VM : "+System.getProperty("java.vm.name")
				+"<BR><BR>"
				+"Copyright (c) 2023 by Jane Roe"
				+"</CENTER></HTML>");
		add(label);
		JXHyperlink link=new JXHyperlink();
		UrlAction activityAction= new UrlAction("vendor.example","http://www.vendor.example/");
		link.setMinimumSize(new Dimension(100, 30));
		link.setHorizontalTextPosition(JButton.CENTER);
        link.setVerticalTextPosition(JButton.CENTER);
        link.setAction(activityAction);
        add(link);
		addMouseListener(new AboutDismissListener(this));
		addFocusListener(new CloseOnFocusLostListener(this));

        // Queued on the event thread so the focus request runs after the constructor has returned,
        // when the caller can already have shown the window.
        SwingUtilities.invokeLater(() -> requestFocusInWindow());
	}
	
	/**
	 * Reads the Built-Date attribute from the manifest of the jar that holds this class. For
	 * example, a resource URL ending in app.jar!/de/velvonia/gui/AboutWindow.class is cut just
	 * after the !, and appending /META-INF/MANIFEST.MF gives the manifest URL. When the class is
	 * loaded from a directory, the URL does not start with jar and the result is <unknown>. Any
	 * exception while reading also yields <unknown>.
	 */
	private String getBuildDate() {
		try {
		Class clazz=getClass();
		String className=clazz.getSimpleName() + ".class";
		String classPath=clazz.getResource(className).toString();
		if (!classPath.startsWith("jar")) return("<unknown>");
		String manifestPath = classPath.substring(0, classPath.lastIndexOf("!") + 1) +"/META-INF/MANIFEST.MF";
		Manifest manifest = new Manifest(new URL(manifestPath).openStream());
		Attributes attr = manifest.getMainAttributes();
		return(attr.getValue("Built-Date"));
		} catch(Exception ignore) {
			return("<unknown>");
		}
	}
	
}
