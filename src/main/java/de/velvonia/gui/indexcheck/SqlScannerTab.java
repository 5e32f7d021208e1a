/*
 * Namespace tab that hosts the SQL scanner. open() builds the panel once, creates one scanner per
 * tree, fills the namespace combo and wires the buttons. The start handler picks
 * ConstraintCheckWorker, CachedQueryCheckWorker or RedundantIndexCheckWorker by the selected tab
 * index, and the stop handler cancels the matching scanner. The workers reach the scanners and the
 * panel through package fields and reset the buttons in done(). close() detaches the shared mouse
 * listener and drops the panel, so the next open() builds a new one.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

public final class SqlScannerTab extends AbstractNamespacePanel
{
    /**
     * These are package fields so each worker can reach the scanner of its tab.
     */
    IndexUsageAnalyzer cachedQueryScanner;
    ForeignKeyIndexChecker foreignKeyScanner;
    IndexScanController indexScanner;
    /**
     * A single shared listener instance, so close() can remove it from all three trees.
     */
    private MouseAdapter mouseListener = new PopupMouseListener(this);
    SqlScannerPanel panel = null;

    public SqlScannerTab()
    {
        super();
        // The navigation node is created here; close() sets it to null.
        _node = new SqlScannerTreeNode(this);
    }

    @Override
    public final JComponent open(IxDBTreeNode node)
    {
        // With no node, the current panel is returned as is, which is null if the tab was never
        // opened.
        if (node == null)
        {
            return panel;
        }
        // Everything below runs only on the first open after construction or after close().
        if (panel == null)
        {
            _isActivated = true;
            panel = new SqlScannerPanel();
            foreignKeyScanner = new ForeignKeyIndexChecker(panel.foreignKeyTree);
            cachedQueryScanner = new IndexUsageAnalyzer(panel.cachedQueryTree);
            indexScanner = new IndexScanController(panel.redundantIndexTree);
            // The start handler casts the selected combo item to a String namespace name.
            fillNamespaceCbo(panel.namespaceCombo);

            panel.cachedQueryTree.addMouseListener(mouseListener);
            panel.foreignKeyTree.addMouseListener(mouseListener);
            panel.redundantIndexTree.addMouseListener(mouseListener);

            panel.startButton.addActionListener(event ->
            {
                // Index 0 is the Foreign Keys tab of SqlScannerPanel.
                if (panel.tabbedPane.getSelectedIndex() == 0)
                {
                    try
                    {
                        // The buttons are toggled before the worker starts, and
                        // ConstraintCheckWorker.done() toggles them back. With no namespace
                        // selected no worker starts, and the buttons keep this state until stop is
                        // pressed.
                        panel.startButton.setEnabled(false);
                        panel.stopButton.setEnabled(true);
                        String selectedNamespace = (String) panel.namespaceCombo.getSelectedItem();

                        if (selectedNamespace != null)
                        {
                            Server server = _myConnectionTreeNode.getServer();
                            final Namespace namespace = MainController.getInstance()
                                    .getConnectionManager().getNamespace(server, selectedNamespace);
                            // Server and namespace are resolved here on the event thread and
                            // handed to the worker.
                            SwingWorker w = new ConstraintCheckWorker(this, server, namespace);
                            w.execute();
                        }
                    }
                    catch (Exception e1)
                    {
                        ErrorDialogHandler.showException(e1);
                    }
                }
                else if (panel.tabbedPane.getSelectedIndex() == 1)
                {
                    try
                    {
                        panel.startButton.setEnabled(false);
                        panel.stopButton.setEnabled(true);
                        String selectedNamespace = (String) panel.namespaceCombo.getSelectedItem();

                        if (selectedNamespace != null)
                        {
                            Server server = _myConnectionTreeNode.getServer();
                            final Namespace namespace = MainController.getInstance()
                                    .getConnectionManager().getNamespace(server, selectedNamespace);
                            // Only the namespace is passed; the worker reads the server itself
                            // from _myConnectionTreeNode.
                            SwingWorker w = new CachedQueryCheckWorker(this, namespace);
                            w.execute();
                        }
                    }
                    catch (Exception e2)
                    {
                        ErrorDialogHandler.showException(e2);
                    }
                }
                else if (panel.tabbedPane.getSelectedIndex() == 2)
                {
                    try
                    {
                        panel.startButton.setEnabled(false);
                        panel.stopButton.setEnabled(true);
                        String selectedNamespace = (String) panel.namespaceCombo.getSelectedItem();

                        // This return still runs the finally block below, so the buttons are reset
                        // when no namespace is selected.
                        if (selectedNamespace == null) { return; }

                        Server server = _myConnectionTreeNode.getServer();
                        final Namespace namespace = MainController.getInstance()
                                .getConnectionManager().getNamespace(server, selectedNamespace);
                        // RedundantIndexCheckWorker only starts the scan; the table analysis runs
                        // in the worker that IndexScanController starts.
                        SwingWorker w = new RedundantIndexCheckWorker(this, namespace);
                        w.execute();
                    }
                    catch (Exception e1)
                    {
                        ErrorDialogHandler.showException(e1);
                    }
                    finally
                    {
                        // For this tab the buttons return to idle as soon as the worker is
                        // started, not when the scan ends.
                        panel.startButton.setEnabled(true);
                        panel.stopButton.setEnabled(false);
                    }
                }
            });

            panel.stopButton.addActionListener(event ->
            {
                // Each branch cancels the scanner of the visible tab; the buttons are reset even
                // when nothing was running.
                if (panel.tabbedPane.getSelectedIndex() == 0)
                {
                    foreignKeyScanner.cancel();
                }
                else if (panel.tabbedPane.getSelectedIndex() == 1)
                {
                    cachedQueryScanner.cancel();
                }
                else if (panel.tabbedPane.getSelectedIndex() == 2)
                {
                    indexScanner.cancelScan();
                }
                panel.startButton.setEnabled(true);
                panel.stopButton.setEnabled(false);
            });
        }
        return panel;
    }

    /**
     * Static, because everything it needs comes from the event, including the tree as its source.
     */
    static void showPopupMenu(MouseEvent e)
    {
        if (!e.isPopupTrigger()) { return; }

        final JTree tree = (JTree) e.getSource();
        // The closest path is found even for a click below the last row, while getRowForLocation
        // below returns -1 when the point is not on a row.
        final TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
        // the folder nodes of the scanner have no menu
        if (path == null || !(path.getLastPathComponent() instanceof IxDBTreeNode)) { return; }
        IxDBTreeNode selectedNode = (IxDBTreeNode) path.getLastPathComponent();
        int row = tree.getRowForLocation(e.getX(), e.getY());
        // The clicked row is selected so the menu's actions work on the node under the pointer.
        if (tree.getMinSelectionRow() != row)
        {
            tree.setSelectionRow(row);
        }

        // A node without a menu returns null, and nothing is shown.
        JPopupMenu popup = selectedNode.getPopupMenu();
        if (popup == null) { return; }
        popup.show(tree, e.getX(), e.getY());
        // Consuming the event marks the popup trigger as handled.
        e.consume();
    }

    @Override
    public final void close(Session s)
    {
        // If open() never built the panel, there is nothing to undo.
        if (panel == null) { return; }

        panel.cachedQueryTree.removeMouseListener(mouseListener);
        panel.foreignKeyTree.removeMouseListener(mouseListener);
        panel.redundantIndexTree.removeMouseListener(mouseListener);

        // With panel set to null, the next open() builds a new panel, new scanners and new button
        // listeners.
        panel.tabbedPane.removeAll();
        panel = null;
        _node = null;
    }

    @Override
    public final String toString()
    {
        return "SQL Scanner";
    }

    /**
     * This tab has nothing to reload; refresh does nothing.
     */
    @Override
    public final void refresh()
    {
    }

}
