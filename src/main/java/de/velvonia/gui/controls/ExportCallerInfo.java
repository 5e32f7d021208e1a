package de.velvonia.gui.controls;

import workbench.log.CallerInfo;

// ------------------------------------------------------------------------------------------------------------
final class ExportCallerInfo extends CallerInfo
{
    // --------------------------------------------------------------------------------------------------------
    ExportCallerInfo(ExportController exportController){}


    // --------------------------------------------------------------------------------------------------------
}
