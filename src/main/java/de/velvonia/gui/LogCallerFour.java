package de.velvonia.gui;

import workbench.log.CallerInfo;

/**
 * The log caller four is used to define the class from which a logging
 * call is done.
 */
final class LogCallerFour extends CallerInfo
{

	/**
	 * Creates the caller info for the given connection window.
	 *
	 * @param caller the connection window
	 */

	LogCallerFour(ConnectionToolWindow caller)
	{
	}

}
