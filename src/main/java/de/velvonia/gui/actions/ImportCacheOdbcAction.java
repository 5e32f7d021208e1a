/*
 * Menu action that builds a new ServerImporter on each use and runs its import of the local Caché
 * ODBC connections. The icon is loaded once into a static field that all instances share.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ServerImporter;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ImportCacheOdbcAction extends AbstractAction
{
    static private final Icon serverAddIcon = IconManager.getIcon("server_add.png");

    ImportCacheOdbcAction()
    {
        super();
        putValue(NAME, "Import Cach\u00e9 ODBC connections...");
        putValue(SMALL_ICON, serverAddIcon);
        putValue(LONG_DESCRIPTION, "Import local Cach\u00e9 server connections into SQL Data Lens");
    }

    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        ServerImporter serverImporter = new ServerImporter();
        serverImporter.importOdbcConnections();
    }
}
