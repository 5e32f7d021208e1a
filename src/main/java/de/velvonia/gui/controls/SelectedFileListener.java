package de.velvonia.gui.controls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * listener which reacts on selected query files in the file open dialog; shows
 * a preview of the file contents
 * 
 */
final class SelectedFileListener implements PropertyChangeListener {
	private FilePreviewComponent preview;

	SelectedFileListener(FilePreviewComponent pre) {
		super();
		preview = pre;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		// The JFileChooser selected-file property; other chooser property changes are ignored.
		if (e.getPropertyName().equals("SelectedFileChangedProperty")) {
			this.preview.updatePreview();
		}
	}
}
