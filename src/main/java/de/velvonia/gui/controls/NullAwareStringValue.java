/*
 * Turns cell values into text through an optional Format, showing the marker "[NULL]" for null so
 * that nulls stand apart from empty strings.
 */
package de.velvonia.gui.controls;

import java.text.Format;

import org.jdesktop.swingx.renderer.FormatStringValue;

public final class NullAwareStringValue extends FormatStringValue {
	public NullAwareStringValue() {}

	public NullAwareStringValue(Format format) {
		super(format);
	}

	@Override
	public final String getString(Object value) {
		if (value == null) return "[NULL]";
		return super.getString(value);
	}
}
