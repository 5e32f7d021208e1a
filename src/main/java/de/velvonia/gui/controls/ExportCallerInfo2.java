package de.velvonia.gui.controls;

import workbench.log.CallerInfo;

// ------------------------------------------------------------------------------------------------------------
final class ExportCallerInfo2 extends CallerInfo
{
    // --------------------------------------------------------------------------------------------------------
    ExportCallerInfo2(ExportController exportController){}


    // --------------------------------------------------------------------------------------------------------
}
