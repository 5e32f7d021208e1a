/*
 * Drives the redundant-index tree. It owns the tree model, the two folder nodes and the current
 * worker, which AnalyzeTablesWorker and its node tasks read through package fields. startScan must
 * run before any of those tasks, since they use the model and folders it creates, and each call
 * replaces the whole tree. cancelScan stops the current worker if one is set.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IconTreeCellRenderer;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class IndexScanController
{

    /**
     * Read by AnalyzeTablesWorker to fetch the tables to check.
     */
    Server server;

    private Namespace namespace;

    private JTree tree;

    DefaultMutableTreeNode redundantIndexesNode;

    DefaultMutableTreeNode scannedTablesNode;

    IndexTreeModel treeModel;

    /**
     * Set by startScan and set back to null by the worker's done().
     */
    SwingWorker worker;

    IndexScanController(JTree tree)
    {
        this.tree = tree;
        this.tree.setCellRenderer(new IconTreeCellRenderer());
        this.tree.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        // The tree shows an empty root until the first scan installs its own model.
        DefaultTreeModel treeModel = (DefaultTreeModel) this.tree.getModel();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        treeModel.setRoot(root);
    }

    final void cancelScan()
    {
        if (worker != null)
        {
            // Passing true also interrupts the background thread if it is running.
            worker.cancel(true);
        }
    }

    final void startScan(Server s, Namespace ns)
    {
        this.server = s;
        this.namespace = ns;
        // The connection is fetched on the calling thread before the tree is rebuilt.
        Connection con = MainController.getInstance().getConnectionManager().getConnection2(server, namespace
                .getNamespaceName());
        final DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode();
        redundantIndexesNode = new RedundantIndexesNode(this, "suspicious redundant indexes found in", IconManager
                .getIcon("folder.png"));
        treeNode.add(redundantIndexesNode);
        scannedTablesNode = new ScannedTablesNode2(this, "Scanned tables", IconManager
                .getIcon("folder.png"));
        treeNode.add(scannedTablesNode);
        // The model and folders are assigned before the worker starts, because its invokeLater
        // tasks read owner.treeModel and the folder fields.
        treeModel = new IndexTreeModel(treeNode);
        tree.setModel(treeModel);
        treeNode.setUserObject(con);
        worker = new AnalyzeTablesWorker(this, ns);
        worker.execute();
    }
}
