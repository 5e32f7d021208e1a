/*
 * Thread that runs once the target connection exists. run logs the step and hands the owner's
 * current connection to its table list; both fields are read when run executes, not at
 * construction.
 */
package de.velvonia.gui;

import workbench.log.LogMgr;
import workbench.util.WbThread;

final class ConnectionEstablishThread extends WbThread
{

    ConnectionEstablishThread(final ConnectionToolWindow p_owner, final String p_name)
    {
        super(p_name);
        this.owner = p_owner;
    }

    @Override
    public final void run()
    {
        LogMgr.logDebug(new TableLoadCallerInfo(this), "Target connection established retrieving tables.");
        owner.tableList.setConnection(owner.connection);
    }

    private ConnectionToolWindow owner;

}
