package de.velvonia.gui;

import workbench.log.CallerInfo;

/**
 * The log caller eight is used to define the class from which a logging
 * call is done.
 */
final class LogCallerEight extends CallerInfo
{

	/**
	 * Creates the caller info for the given connection window.
	 *
	 * @param caller the connection window
	 */

	LogCallerEight(ConnectionToolWindow caller)
	{
	}

}
