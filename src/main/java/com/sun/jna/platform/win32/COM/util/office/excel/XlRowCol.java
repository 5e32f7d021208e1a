/*
 * Enumerates two row/column orientation constants, each carrying the numeric value handed to COM
 * through getValue.
 */
package com.sun.jna.platform.win32.COM.util.office.excel;

import com.sun.jna.platform.win32.COM.util.IComEnum;

public enum XlRowCol implements IComEnum {

	xlColumns(2),
	xlRows(1);
	
	
	
	private XlRowCol(long value) {
		this.value = value;
	}
	
	
	private long value;
	@Override
	public long getValue() {
		return value;
	}
}
