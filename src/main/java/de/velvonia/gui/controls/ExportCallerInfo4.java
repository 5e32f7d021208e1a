package de.velvonia.gui.controls;

import workbench.log.CallerInfo;

// ------------------------------------------------------------------------------------------------------------
final class ExportCallerInfo4 extends CallerInfo
{
    // --------------------------------------------------------------------------------------------------------
    ExportCallerInfo4(ExportController exportController){}


    // --------------------------------------------------------------------------------------------------------
}
