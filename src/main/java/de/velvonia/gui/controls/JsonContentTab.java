/*
 * Shows loaded values as read-only, wrapped, JSON-highlighted text in a CodeEditor. createLoader
 * returns the task that fills it, and reload passes the shown text to the inherited
 * copyToClipboard.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

final class JsonContentTab extends ClipboardHelper
{
	private CodeEditor editor = null;

	JsonContentTab()
	{
		this.editor = new CodeEditor();
		this.editor.enableDragging(true);
		this.editor.setReadOnly();
		this.editor.setSyntaxStyle(SyntaxConstants.SYNTAX_STYLE_JSON);
		this.editor.enableLineWrap(true);
		this.editor.setCurrentLineHighlightEnabled(false);
	}

	public final JComponent getView()
	{
		return this.editor;
	}

	
	public final Runnable createLoader(Object o)
	{
		// Null is rejected at once with IllegalArgumentException, before any task exists.
		if (o == null) throw new IllegalArgumentException();

		return new TextLoadTask(this.editor, o);
	}

	public final Runnable createLoadTask(Object o)
	{
		return createLoader(o);
	}

	public final void reload()
	{
		this.copyToClipboard(this.editor.getText());
	}

}
