/*
 * Java binding of Excel's Workbooks collection, selected by IID, used to create new workbooks.
 */
package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComMethod;

/**
 * Excel's Workbooks collection.
 */
@ComInterface(iid = "{000208DB-0000-0000-C000-000000000046}")
public interface ComIWorkbooks {

	/**
	 * Invoked as a COM method, not a property; returns the workbook it has just added.
	 */
	@ComMethod
	public ComIWorkbook Add();
}
