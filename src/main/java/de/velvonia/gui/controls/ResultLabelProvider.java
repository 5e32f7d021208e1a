/*
 * Builds and fills the label that paints result cells: the text comes from the provider's
 * StringValue, a "[NULL]" result is drawn in italics in the inactive-text colour, and other values
 * get the normal style plus a tooltip.
 */
package de.velvonia.gui.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.JRendererLabel;
import org.jdesktop.swingx.renderer.StringValue;

import workbench.util.StringUtil;

final class ResultLabelProvider extends ComponentProvider {

	/**
	 * The label is shared by all cells, so the alignment is reapplied for each cell before format
	 * runs.
	 */
	protected final void configureState(CellContext cntxt) {
		((JLabel) this.rendererComponent).setHorizontalAlignment(getHorizontalAlignment());
	}

	protected final void format(CellContext cntxt) {
		((JLabel) this.rendererComponent).setIcon(getValueAsIcon(cntxt));
		String strValue = getValueAsString(cntxt);
		// This is a reference comparison; string literals are interned, so it matches the "[NULL]"
		// literal that NullAwareStringValue returns for null values.
		if (strValue == "[NULL]") {
			((JLabel) this.rendererComponent).setFont(this.nullFont);
			((JLabel) this.rendererComponent).setForeground(this.nullColor);
		} else {
			String tooltip = cntxt.getValue().toString();
			// Non-empty text passes through StringUtil.getMaxSubstring with a limit of 300 before
			// it becomes the tooltip.
			if (tooltip.length() > 0) tooltip = StringUtil.getMaxSubstring(tooltip, 300);
			((JLabel) this.rendererComponent).setToolTipText(tooltip);
			((JLabel) this.rendererComponent).setFont(this.font);
			((JLabel) this.rendererComponent).setForeground(this.foreground);
		}
		((JLabel) this.rendererComponent).setText(strValue);
	}

	private Font font;
	private Font nullFont;
	private Color nullColor;
	private Color foreground;

	/**
	 * Caches the label's font and colour and derives the null style from them, so format only
	 * switches between the two.
	 */
	protected final JComponent createRendererComponent() {
		JRendererLabel newLabel = new JRendererLabel();
		newLabel.setFont(new Font("JetBrains Mono", Font.PLAIN, 12));
		this.foreground = newLabel.getForeground();
		this.nullColor = SystemColor.textInactiveText;
		this.font = newLabel.getFont();
		this.nullFont = this.font.deriveFont(Font.ITALIC);
		return newLabel;
	}

	public ResultLabelProvider() {
		this(null);
	}

	public ResultLabelProvider(StringValue stringValue) {
		this(stringValue, 10);
	}

	public ResultLabelProvider(StringValue stringValue, int horizontalAlignment) {
		super(stringValue, horizontalAlignment);
	}
}
