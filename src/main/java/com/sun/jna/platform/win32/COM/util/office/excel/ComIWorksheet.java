package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComProperty;

/**
 * An Excel worksheet; getRange takes an address such as "A1".
 */
@ComInterface(iid = "{000208D8-0000-0000-C000-000000000046}")
public interface ComIWorksheet {

	@ComProperty
	public ComIRange getRange(String cell);
}
