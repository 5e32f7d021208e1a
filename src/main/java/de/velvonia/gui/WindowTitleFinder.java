package de.velvonia.gui;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinUser.WNDENUMPROC;

/**
 * Enumeration callback that records the first window whose title contains "SQL Data Lens".
 */
final class WindowTitleFinder implements WNDENUMPROC {

	private String[] titleHolder;

	/**
	 * Creates a new WindowTitleFinder with a string array we need to store the
	 * result in.
	 *
	 * @param titleHolder
	 *            Array for storing the window title.
	 */
	WindowTitleFinder(String[] titleHolder) {
		this.titleHolder = titleHolder;

	}

	/**
	 * This method is a call back method for every enumerated window.
	 *
	 * @param hWnd
	 *            THe window handle.
	 * @param arg1
	 *            the context.
	 * @return <code>false</code> if the window with the title we are looking
	 *         for had been found otherwise true, so the iteration will
	 *         continue.
	 * 
	 */
	public final boolean callback(HWND hWnd, Pointer arg1) {

		// Titles longer than the buffer are cut off; the text is read only up to its terminating
		// null char.
		int maxTitleLen = 512;
		char[] titleBuffer = new char[maxTitleLen];
		User32.INSTANCE.GetWindowText(hWnd, titleBuffer, maxTitleLen);

		// Interrogate the title of this window.

		String friendlyTitle = Native.toString(titleBuffer);
		if (friendlyTitle == null) {
			return true;
		}

		// This is a substring match, so any window with this text in its title counts, not only
		// frames of this program.
		if (!friendlyTitle.contains("SQL Data Lens")) {
			// window title does not contain a searched string ..
			return true;
		}

		titleHolder[0] = friendlyTitle;


		// Returning false ends EnumWindows at this window.
		return false;
	}

}
