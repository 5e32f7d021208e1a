/*
 * Log caller marker; its constructor ignores the window passed in.
 */
package de.velvonia.gui;

import workbench.log.CallerInfo;

final class DialogCallerInfo extends CallerInfo
{

	DialogCallerInfo(final ConnectionToolWindow instance)
	{
	}

}
