/*
 * Declares a typed Java view of a COM application object for JNA's COM utility layer. Methods
 * marked as properties read or write a named COM property, Quit is invoked as a COM method, and
 * the workbook and sheet getters return further proxied interfaces.
 */
package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.IConnectionPoint;
import com.sun.jna.platform.win32.COM.util.IUnknown;
import com.sun.jna.platform.win32.COM.util.annotation.ComInterface;
import com.sun.jna.platform.win32.COM.util.annotation.ComMethod;
import com.sun.jna.platform.win32.COM.util.annotation.ComProperty;

@ComInterface(iid = "{000208D5-0000-0000-C000-000000000046}")
public interface ComIApplication extends IConnectionPoint, IUnknown{
	
	@ComProperty
	public String getVersion();
	
	@ComProperty
	public boolean getVisible();
	
	@ComProperty
	public void setVisible(boolean value);
	
	@ComProperty
	public ComIWorkbooks  getWorkbooks();
	
	@ComProperty
	public ComIWorksheet getActiveSheet();
	
	@ComProperty
	public ComIWorkbook getActiveWorkbook();
	
	/**
	 * Invoked as a COM method call rather than as a property get or put.
	 */
	@ComMethod
	public void Quit();
	
	@ComProperty
	public boolean getUserControl();
	
	@ComProperty
	public void setUserControl(boolean bleh);
	
}
