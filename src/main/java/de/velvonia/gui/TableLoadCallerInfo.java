/*
 * Log caller marker; its constructor ignores the thread passed in.
 */
package de.velvonia.gui;

import workbench.log.CallerInfo;

final class TableLoadCallerInfo extends CallerInfo
{

    TableLoadCallerInfo(final ConnectionEstablishThread instance)
    {
    }

}
