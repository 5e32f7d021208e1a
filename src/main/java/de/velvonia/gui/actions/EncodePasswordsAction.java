/*
 * Encrypts every stored server password that is not yet marked as encoded. It walks the servers
 * flattened out of all preference groups. The preferences are saved once, and the success message
 * is shown, only if at least one password changed; otherwise a dialog reports that there was
 * nothing to do.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CipherUtil;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public final class EncodePasswordsAction extends AbstractAction
{
    public EncodePasswordsAction()
    {
        super();
        putValue(NAME, "Encode all Server Passwords");
        putValue(SHORT_DESCRIPTION, "Encode all local saved server passwords");
        putValue(SMALL_ICON, IconManager.getIcon("lock_add.png"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        List<Server> servers = SqlDlUtils.flattenServers(MainController.getInstance().userPreferences
                .getGroups());
        boolean neuEncocded = false;
        for (Server server : servers) {
            // nicht schon verschlüsselt Unverschlüsselte Passwörter jetzt verschlüssel
            if (!server.isPwdIsEncoded()) {
                // A null password is neither encrypted nor flagged and does not count as a change.
                if (server.getPasswd() != null) {
                    server.setPasswd(CipherUtil.encrypt(server.getPasswd()));
                    server.setPwdIsEncoded(true);
                    neuEncocded = true;
                }
            }
        }
        if (neuEncocded) {
            // If saving fails, the servers in memory are already encrypted and flagged, but the
            // file still holds the old state.
            try {
                // jetzt neu speichern
                MainController.getInstance().userPreferences.save();
                // und Meldung anzeigen
                JOptionPane.showMessageDialog(MainController.getInstance().getFrame(),
                        "All Passwords are now encoded", "all encoded", 1);
            } catch (IOException e) {
                ErrorDialogHandler.showException(e);
            }
        } else {
            JOptionPane.showMessageDialog(MainController.getInstance().getFrame(),
                    "All Passwords are already encoded." + "\nNothing to do.", "all encoded", 1);
        }
    }
}
