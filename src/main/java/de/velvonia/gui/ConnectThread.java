/*
 * Runs a connection attempt for one profile on its own thread. The constructor stores the owning
 * window and the profile, and run passes that profile to the owner's connect method.
 */
package de.velvonia.gui;

import workbench.db.ConnectionProfile;
import workbench.util.WbThread;

final class ConnectThread extends WbThread
{

    ConnectThread(final ConnectionToolWindow p_owner, final String p_name, final ConnectionProfile p_profile)
    {
        super(p_name);
        this.owner = p_owner;
        this.profile = p_profile;
    }

    @Override
    public final void run()
    {
        owner.connect(profile);
    }

// ***************
// private members
// ***************

    private ConnectionProfile profile;
    private ConnectionToolWindow owner;

}
