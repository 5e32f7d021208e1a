package de.velvonia.gui.controls;

import javax.swing.JComponent;

/**
 * text tab for result display of LOB content
 * 
 */
final class TextContentTab extends ClipboardHelper {

	private CodeEditor viewer = new CodeEditor();

	TextContentTab() {
		super();
		viewer.setWordWrap(true);
		viewer.configureEditor();
		viewer.setSyntaxStyle("text/plain");
		viewer.setLineNumbersVisible(true);
        viewer.setEditable(false);
	}

	public final JComponent getView() {
		return viewer;
	}

	/**
	 * For null content the viewer is cleared directly and null is returned, so there is no task to
	 * submit.
	 */
	public final Runnable createLoadTask(Object content) {
		if (content == null) {
			viewer.setText("");
		} else {
			return new TextLoadTask(viewer, content);
		}
		return null;
	}

	/**
	 * Copies the current text to the clipboard, like the other tabs.
	 */
	public final void reload() {
		copyToClipboard(viewer.getText());
	}
}
