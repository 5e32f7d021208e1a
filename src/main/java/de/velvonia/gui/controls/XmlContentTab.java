package de.velvonia.gui.controls;

import javax.swing.JComponent;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * Read-only XML view of a LOB value.
 */
final class XmlContentTab extends ClipboardHelper
{
	private CodeEditor editor = new CodeEditor();

	XmlContentTab()
	{
		this.editor.setReadOnly();
		this.editor.setSyntaxStyle(SyntaxConstants.SYNTAX_STYLE_XML);
		this.editor.enableLineWrap(true);
	}

	public final JComponent getView()
	{
		return this.editor;
	}

	public final Runnable createLoadTask(Object content)
	{
		return new TextLoadTask(this.editor, content == null ? "" : content);
	}

	/**
	 * Copies the current text to the clipboard.
	 */
	public final void reload()
	{
		copyToClipboard(this.editor.getText());
	}
}
