/*
 * Shows a preview of the file selected in an enclosing JFileChooser. When the component is added,
 * addNotify walks up its parents to the chooser and registers a SelectedFileListener; removeNotify
 * and the next addNotify remove it again, so only one listener is attached. Each selection change
 * calls updatePreview, which picks a scaled image, the start of the file's text in a SQL editor,
 * or an empty placeholder. The chosen component replaces the shown one only when it differs.
 */
package de.velvonia.gui.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * preview component for opened SQL files; shows SQL text contents or
 * images
 * 
 */
public final class FilePreviewComponent extends JComponent {
	/**
	 * Most characters read for a text preview; readFile makes a single read call, so the preview
	 * may be shorter.
	 */
	private int bufferSize = 8192;
	private final JPanel placeholderPanel = new JPanel();
	private final CodeEditor textScroll = new CodeEditor();
	private final JLabel imageLabel = new JLabel();
	private Component current;
	private JFileChooser chooser;
	private SelectedFileListener listener;

	public FilePreviewComponent() {
		super();
		textScroll.setSyntaxStyle("text/sql");
		textScroll.configureEditor();
		setLayout(new BorderLayout());
		add(textScroll, BorderLayout.CENTER);
		// A preferred height of 0 lets the chooser's layout decide the height while the width
		// stays at 250.
		setPreferredSize(new Dimension(250, 0));
	}

	public final void addNotify() {
		super.addNotify();
		// Clears any earlier registration first, so adding the component twice cannot leave two
		// listeners on a chooser.
		detachChooser();
		Container temp = this.getParent();
		while ((temp != null) && !(temp instanceof JFileChooser)) {
			temp = temp.getParent();
		}
		if (temp != null) {
			chooser = (javax.swing.JFileChooser)temp;
			listener = new SelectedFileListener(this);
			chooser.addPropertyChangeListener(listener);
		}
	}

	public final void removeNotify() {
		detachChooser();
		super.removeNotify();
	}

	private void detachChooser() {
		if (chooser != null) {
			if (listener != null) {
				chooser.removePropertyChangeListener(listener);
			}
		}
		listener = null;
		chooser = null;
	}

	final protected void updatePreview() {
		Component comp = placeholderPanel;
		// The chooser is set whenever a SelectedFileListener exists, so this runs only after
		// addNotify found one.
		final File file = chooser.getSelectedFile();
		if ((file != null) && file.isFile() && file.canRead()) {
			final String name = file.getPath();
			//get file extension
			String ext = null;
			// Example: "/q/report.sql" gives i = 9 and ext "sql"; a name ending in "." fails the
			// range check, so ext becomes "".
			int i = name.lastIndexOf('.');
			if ((i > 0) && (i < (name.length() - 1))) {
				ext = name.substring(i + 1);
			}
			if (ext == null) {
				ext = "";
			}
			ext = ext.toLowerCase();
			if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
				//preview images
				final File pathToFile = file;
				ImageIcon icon = new ImageIcon(pathToFile.getPath());
				final Dimension size = this.getSize();
				final Insets insets = this.getInsets();
				// The image is scaled to the component's inner size, for example 250 by 400 minus
				// the insets, which ignores the image's own aspect ratio.
				imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(size.width - insets.left - insets.right, size.height - insets.top - insets.bottom, Image.SCALE_SMOOTH)));
				comp = imageLabel;
			} else {
				//preview text contents
				comp = readFile(file);
			}
		}
		// The text preview reuses the same editor, so its text changes in place without another
		// layout pass.
		if (comp != current) {
			removeAll();
			add(comp, BorderLayout.CENTER);
			revalidate();
			repaint();
			current = comp;
		}
	}
	
	private Component readFile(File pathToFile) {
		StringBuffer contents = new StringBuffer();
        if (pathToFile != null && pathToFile.isFile() && pathToFile.canRead()) {
            try {
                final FileReader reader = new FileReader(pathToFile);
                int ic;
                try {
                    final char[] buffer = new char[bufferSize];
                    // Only one read call is made, so at most bufferSize characters, and possibly
                    // fewer, reach the preview.
                    if ((ic = reader.read(buffer, 0, buffer.length)) != -1) {
                        contents.append(buffer, 0, ic);
                    }
                } finally {
                    reader.close();
                }
            } catch(IOException e) {
                // On a read failure the preview shows the error text instead of the file contents.
                contents = new StringBuffer("Error occured reading file: ");
                contents.append(e.toString());
            }
        }
        textScroll.setText(contents.toString());
        // Scrolling back to the top is queued until after setText, so a new preview always starts
        // at its first line.
        SwingUtilities.invokeLater(() -> {
            final JViewport vp = textScroll.getViewport();
            vp.setViewPosition(new Point(0, 0));
        });
        return textScroll;
	}
}
