package de.velvonia.gui.controls;

import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * Read-only XML view of a LOB value.
 */
final class XmlContentTab extends HtmlContentTab
{
	XmlContentTab()
	{
		super(SyntaxConstants.SYNTAX_STYLE_XML);
	}
}
