/*
 * Log caller marker; its constructor ignores the handler passed in.
 */
package de.velvonia.gui;

import workbench.log.CallerInfo;

final class ExportCallerInfo extends CallerInfo
{

	ExportCallerInfo(final DataExportHandler instance)
	{
	}

}
