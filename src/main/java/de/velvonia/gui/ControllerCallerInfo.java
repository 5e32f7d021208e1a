/*
 * Log caller marker; its constructor ignores the window passed in.
 */
package de.velvonia.gui;

import workbench.log.CallerInfo;

final class ControllerCallerInfo extends CallerInfo
{

    ControllerCallerInfo(final ConnectionToolWindow instance)
    {
    }
}
