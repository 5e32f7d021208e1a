/*
 * Lists a server's databases with a text view of the selected one. open builds the
 * NamespaceDetailPane once, fetches the list and registers the selection listener, which calls
 * loadSelectedDatabase to print the selected row into the editor. close detaches the listener,
 * takes the pane apart and resets loaded, so the next open fetches the list again.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.AbstractNamespacePanel;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public final class NamespaceView extends AbstractNamespacePanel{
    private NamespaceDetailPane detailPane = null;
    /**
     * True once the list for the current opening is in the table; it blocks a second fetch until
     * close resets it.
     */
    private boolean loaded = false;
    private NamespaceSelectionListener selectionListener;

    public NamespaceView() {
        _node = new NamespacesTreeNode();
    }

    public final JComponent open(IxDBTreeNode node) {
        if (node == null)
            return detailPane;						//Just reopen the node

        if (detailPane == null) {					//excute only by first opening
            _isActivated = true;

            detailPane = new NamespaceDetailPane();

            selectionListener = new NamespaceSelectionListener(this);

            loadDatabaseList();
            detailPane.topPane.getSelectionModel().addListSelectionListener(selectionListener);
        }

        return detailPane;
    }

    private void loadDatabaseList() {
        try {
            // loaded is reset by close, so the list is fetched once per opening.
            if (!loaded) {
                Server server = _myConnectionTreeNode.getServer();
                ResultSet resultSet = MainController.getInstance().getConnectionManager().getManager(server).getDatabaseList();
                detailPane.topPane.setResultSet(resultSet);
                detailPane.topPane.fitColumnsToData();

                resultSet.close();
                loaded = true;
            }
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        }
    }

    final void loadSelectedDatabase() {
        // With no selected row the editor keeps its previous text.
        int i = detailPane.topPane.getSelectedModelRow();
        if (i == -1) {
            return;
        }

        TableModel model = detailPane.topPane.getTableModel();

        // Starting at column 0 shows every column of the row.
        detailPane.detailEditor.setText(detailText(model, i, 0));
    }

    /**
     * One "column: value" line for each column of the row from firstColumn on; the SQL Gateway,
     * users and roles views show their rows the same way.
     */
    public static String detailText(TableModel model, int row, int firstColumn) {
        // Columns "Name" and "Size" with values "USER" and null give "Name: USER\nSize: \n". A
        // null value prints as empty, and a firstColumn at or past the column count gives "".
        StringBuilder text = new StringBuilder();
        for (int col = firstColumn; col < model.getColumnCount(); col++) {
            Object value = model.getValueAt(row, col);
            text.append(model.getColumnName(col)).append(": ").append(value == null ? "" : value).append('\n');
        }
        return text.toString();
    }

    public final void close(Session session) {
        if (detailPane == null)
            return;

        // The listener and table are detached before the references are dropped; after this an
        // open with a node rebuilds the whole pane.
        detailPane.topPane.clearMouseListeners();
        detailPane.topPane.getSelectionModel().removeListSelectionListener(selectionListener);
        detailPane.topPane.disposeTable();
        detailPane.remove(detailPane.topPane);
        detailPane.remove(detailPane.bottomScroll);
        detailPane.bottomScroll = null;
        detailPane.detailEditor = null;
        detailPane.topPane = null;
        detailPane = null;
        loaded = false;
    }

    public final String toString() {
        return "Namespaces";
    }
}
