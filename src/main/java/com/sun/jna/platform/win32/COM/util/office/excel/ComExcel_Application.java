package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.IUnknown;
import com.sun.jna.platform.win32.COM.util.annotation.ComObject;

/**
 * The Excel application COM object, created by its ProgID; queryInterface gives its ComIApplication.
 */
@ComObject(progId = "Excel.Application")
public interface ComExcel_Application extends IUnknown {
}
