package de.velvonia.gui;

import workbench.log.CallerInfo;

/**
 * The log caller seven is used to define the class from which a logging
 * call is done.
 */
final class LogCallerSeven extends CallerInfo
{

	/**
	 * Creates the caller info for the given connection window.
	 *
	 * @param caller the connection window
	 */

	LogCallerSeven(ConnectionToolWindow caller)
	{
	}

}
