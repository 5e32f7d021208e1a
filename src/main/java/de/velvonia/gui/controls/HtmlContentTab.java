package de.velvonia.gui.controls;

import javax.swing.JComponent;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * Read-only HTML source view of a LOB value.
 */
class HtmlContentTab extends ClipboardHelper
{
	private CodeEditor editor = new CodeEditor();

	HtmlContentTab()
	{
		this(SyntaxConstants.SYNTAX_STYLE_HTML);
	}

	/** The same read-only view with another syntax style (XmlContentTab). */
	HtmlContentTab(String syntaxStyle)
	{
		this.editor.setReadOnly();
		this.editor.setSyntaxStyle(syntaxStyle);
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
