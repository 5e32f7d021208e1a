/*
 * Java binding of Excel's Range COM interface, selected by its IID, exposing one writable
 * property.
 */
package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComProperty;

/**
 * A range of Excel cells.
 */
@ComInterface(iid = "{00020846-0000-0000-C000-000000000046}")
public interface ComIRange {

	/**
	 * Marked as a property, so the call writes the range's value instead of invoking a COM method.
	 */
	@ComProperty
	public void setValue(String value);
}
