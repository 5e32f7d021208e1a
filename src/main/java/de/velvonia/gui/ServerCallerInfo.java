/*
 * Log caller marker; its constructor ignores the thread passed in.
 */
package de.velvonia.gui;

import workbench.log.CallerInfo;

final class ServerCallerInfo extends CallerInfo
{

    ServerCallerInfo(final ConnectionSetupThread instance)
    {
    }

}
