package de.velvonia.gui.controls;

import workbench.log.CallerInfo;

// ------------------------------------------------------------------------------------------------------------
final class ExportCallerInfo3 extends CallerInfo
{
    // --------------------------------------------------------------------------------------------------------
    ExportCallerInfo3(ExportController exportController){}


    // --------------------------------------------------------------------------------------------------------
}
