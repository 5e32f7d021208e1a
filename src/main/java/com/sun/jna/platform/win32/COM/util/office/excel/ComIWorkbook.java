/*
 * Java binding of Excel's Workbook COM interface, selected by IID, used to reach the active
 * worksheet.
 */
package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComProperty;

/**
 * An Excel workbook.
 */
@ComInterface(iid = "{000208DA-0000-0000-C000-000000000046}")
public interface ComIWorkbook {

	/**
	 * Property read: returns the workbook's currently active sheet, typed as ComIWorksheet for
	 * further calls.
	 */
	@ComProperty
	public ComIWorksheet getActiveSheet();
}
