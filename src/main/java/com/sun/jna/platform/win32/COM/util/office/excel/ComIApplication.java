package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.IConnectionPoint;
import com.sun.jna.platform.win32.COM.util.IUnknown;

/**
 * Excel application interface used through JNA COM proxies; get/set pairs read and write the
 * matching COM properties.
 */
public interface ComIApplication extends IConnectionPoint, IUnknown{
	
	public String getVersion();
	
	public boolean getVisible();
	
	public void setVisible(boolean value);
	
	public ComIWorkbooks  getWorkbooks();
	
	public ComIWorksheet getActiveSheet();
	
	public ComIWorkbook getActiveWorkbook();
	
	public void Quit();
	
	public boolean getUserControl();
	
	public void setUserControl(boolean bleh);
	
}
