/*
 * Shows a non-modal "Edit Index" window for one index: it names the index and its table, and lists
 * in the panel's column table the index rows JDBC reports for that table. The dialog and panel are
 * built on the first show and reused, with text and rows refreshed on each call.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.table.TableColumnModel;

final class IndexEditDialog {

    JDialog dialog = null;

    private IndexEditPanel panel = null;


    IndexEditDialog() {
        
    }

    public final void show (Server server, String namespace, String table, String indexName) {
        // panel doubles as the built flag, so the listeners are attached only once and do not pile
        // up across calls.
        if (panel == null) {
            panel = new IndexEditPanel();
            dialog = new JDialog(MainController.getInstance().getFrame(), "Edit Index");
            dialog.add(panel);
            dialog.setSize(600, 450);
            panel.tableArea.setFont(panel.indexNameField.getFont());
            panel.tableLabel.setIcon(IconManager.getIcon("index.png"));
            panel.cancelButton.addActionListener( new CloseDialogListener(this) );
            panel.okButton.addActionListener( new CancelDialogListener(this) );
        }
        panel.tableArea.setText("Edit index [" + indexName + "]\ncreated on table " + table + " in namespace [" + namespace + "]");
        panel.indexNameField.setText(indexName);
        try {
            Connection conn = MainController.getInstance().getConnectionManager().getConnection2(server, namespace);
            DatabaseMetaData md = conn.getMetaData();
            // Catalog comes from the connection and schema is null, so same-named tables in
            // several schemas all contribute rows; every index of the table is listed, not just
            // indexName.
            ResultSet rs = md.getIndexInfo(conn.getCatalog(), null, table, false, false);
            panel.columnOrderTable.setResultSet(rs);
            rs.close();
            TableColumnModel tc = panel.columnOrderTable.getColumnModel();
            // Column indexes shift after each removal: in getIndexInfo's order, removing 0 drops
            // TABLE_CAT, the next 2 is then NON_UNIQUE, and 1 is left pointing at TABLE_NAME,
            // widened to 250.
            if (tc.getColumnCount() > 0 ) {
                tc.removeColumn(tc.getColumn(0));
                tc.removeColumn(tc.getColumn(2));
                tc.getColumn(1).setPreferredWidth(250);
            }
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }
        SqlDlUtils.centerWindow(dialog);
        dialog.setVisible(true);
    }

}
