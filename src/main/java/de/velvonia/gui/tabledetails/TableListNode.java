/*
 * Fills the table list of one namespace and runs operations on its selected tables. buildPanel
 * creates the tree menu and the context menu once each and sets the tree menu as the list's popup;
 * loadTables takes the fetched rows, installs a TableInfoModel with a hand-built column order and
 * starts a TableDetailsWorker when details are not loaded yet. The operations read
 * getSelectedTableNames, call the connection manager for the node's server and namespace, and show
 * exceptions through ErrorDialogHandler; some reload the list with runLoad(true). The nested
 * actions forward menu clicks to these operations or to reloadDetails.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * View of the DB table list.
 */
public final class TableListNode extends AbstractTablesNodeView
{
    //----<ctor>---------------------------------------------------------------------------------

    public TableListNode(boolean isViewNode)
    {
        super(isViewNode);
    }

    public TableListNode(boolean isViewNode, IxDBTreeNode parentTreeNode)
    {
        super(isViewNode, parentTreeNode);
    }


    //----<operations>---------------------------------------------------------------------------

    /**
     * Builds the context menus.
     */
    @Override
    final void buildPanel()
    {
        //build main context menu
        if (treeMenu == null)
        {
            // Built only while treeMenu is null, so later calls keep the first menu; contextMenu
            // below gets the same entries with separate action objects.
            treeMenu = new JPopupMenu();
            treeMenu.add(new OpenTableTabFromTreeAction());

            treeMenu.add(new SelectTop1000Action(this));

            // Add scripts menu
            this.addScriptMenu(treeMenu);

            treeMenu.add(new CountRowsAction(this));
            treeMenu.add(new DuplicateTableAction(this));
            treeMenu.add(new CreateMappedTableAction(this));
            treeMenu.addSeparator();
            treeMenu.add(new ImportDataAction(this));


            // Add task menu
            this.addTasksMenu(treeMenu);

            treeMenu.addSeparator();
            treeMenu.add(new ExportDataAction(this));
            treeMenu.add(new CreateMappedAction(this));
            treeMenu.add(new DropTablesAction(this));
        }

        if (panel != null)
        {
            // Runs on each call, so a panel that exists only at a later call still gets treeMenu
            // as the table list's popup.
            panel.columnsPanel.setPopupMenu(treeMenu);
        }


        if (contextMenu == null)
        {
            // Rebuilt whenever it is null; close() sets it to null, while treeMenu is kept across
            // a close.
            contextMenu = new JPopupMenu();
            contextMenu.add(new OpenTableTabFromTreeAction());
            contextMenu.add(new SelectTop1000Action(this));

            // Add scripts menu
            this.addScriptMenu(contextMenu);
            contextMenu.add(new CountRowsAction(this));
            contextMenu.add(new DuplicateTableAction(this));
            contextMenu.add(new CreateMappedTableAction(this));

            contextMenu.addSeparator();
            contextMenu.add(new ImportDataAction(this));

            // Add task menu
            this.addTasksMenu(contextMenu);

            contextMenu.addSeparator();
            contextMenu.add(new ExportDataAction(this));
            contextMenu.add(new CreateMappedAction(this));
            contextMenu.add(new DropTablesAction(this));
        }
    }


    /**
     * Creates a new Tasks submenu per call, because a Swing component can have only one parent and
     * both popups need a submenu.
     */
    private void addTasksMenu(final JPopupMenu menu)
    {
        // Add task menu
        final JMenu taskMenu = new JMenu("Tasks");

        taskMenu.add(new TasksMenuAction(this));
        taskMenu.add(new TaskAction2(this));
        taskMenu.add(new CalculateAllSizesAction(this));
        taskMenu.add(new CalculateSelectedSizesAction(this));
        taskMenu.addSeparator();
        taskMenu.add(new TuneTablesAction(this));
        taskMenu.add(new TaskAction3(this));
        taskMenu.add(new TaskAction4(this));
        taskMenu.add(new RebuildIndexesAction(this));
        taskMenu.addSeparator();
        taskMenu.add(new DeleteCachedQueriesAction(this));
        menu.add(taskMenu);
    }

    /**
     * Builds the table list from results: a TableInfoModel wraps the rows, and a custom column
     * model selects and orders the columns.
     */
    @Override
    final void loadTables(final Server server, final Namespace nsp,
            final boolean isTableListLoaded, final List results)
    {
        // Switched off before the model is set, so neither setTableModel nor a later structure
        // change of the model replaces the custom columns installed below with default ones.
        panel.columnsPanel.getTable2().setAutoCreateColumnsFromModel(false);

        panel.columnsPanel.setTableModel(new TableInfoModel(results));

        // Each TableColumnExt takes a model index; the view order is model columns 0 to 5, then 10
        // and 11, then 6 to 9, so view position 6, for example, shows model column 10.
        TableColumnModel tableColumnModel = new DefaultTableColumnModel();
        RowCountCellRenderer renderer;
        TableColumnExt col;

        // narrow first column
        col = new TableColumnExt(0);
        // Caps the first column at 20 px.
        col.setMaxWidth(20);
        tableColumnModel.addColumn(col);

        tableColumnModel.addColumn(new TableColumnExt(1));
        tableColumnModel.addColumn(new TableColumnExt(2));
        tableColumnModel.addColumn(new TableColumnExt(3));

        // Row Count column

        renderer = new RowCountCellRenderer();

        col = new TableColumnExt(4);
        col.setToolTipText("<html>The row count of this table. Need to be calculated by right click -> Tasks -> 'count rows'</html>");
        col.setCellRenderer(renderer);
        tableColumnModel.addColumn(col);

        // Extent size column
        col = new TableColumnExt(5);
        col.setToolTipText("<html>The ExtentSize value for a table is simply the number of rows (roughly) stored within the table.<br>This information is used by the Query Optimizer decides the most efficient way to execute a specific SQL query</html>");
        tableColumnModel.addColumn(col);

        // Columns 4, 10 and 11 each get their own RowCountCellRenderer instance rather than
        // sharing one.
        renderer = new RowCountCellRenderer();

        col = new TableColumnExt(10);
        col.setToolTipText("<html>Table Size</html>");
        col.setCellRenderer(renderer);
        tableColumnModel.addColumn(col);


        renderer = new RowCountCellRenderer();

        col = new TableColumnExt(11);
        col.setToolTipText("<html>Idx Size</html>");
        col.setCellRenderer(renderer);
        tableColumnModel.addColumn(col);


        // add remaining columns
        tableColumnModel.addColumn(new TableColumnExt(6));
        tableColumnModel.addColumn(new TableColumnExt(7));
        // Model column 8 shows hyperlinks whose clicks go to a NodeHyperlinkAction bound to this
        // node, and its cells are not editable.
        col = new TableColumnExt(8);
        
        NodeHyperlinkAction hyperlinkAction = new NodeHyperlinkAction(this, null);
        col.setCellRenderer(new DefaultTableRenderer(new HyperlinkProvider(hyperlinkAction)));
        col.setEditable(false);
        
        tableColumnModel.addColumn(col);
        tableColumnModel.addColumn(new TableColumnExt(9));

        //set the column model
        panel.columnsPanel.setColumnModel(tableColumnModel);
        // Headers are refreshed only after the full column model is in place.
        panel.columnsPanel.updateColumnHeaders();

        //update folder count
        _node.setItemCount(panel.columnsPanel.getTable2().getRowCount());

        // The folder item count set just above comes from the view's row count; listeners are
        // notified next, and then the shown table is set to null.
        fireStateChanged();

        //set title text
        this.setTable((DBTable)null);

        // Only when details are not loaded yet (on a first load or a reload) does a
        // TableDetailsWorker fill them for the list; an exception while creating or starting it is
        // shown, and the list stays without details.
        if (!isTableListLoaded)
        {
            // load table details in background
            try
            {
                SwingWorker<?, ?> w = new TableDetailsWorker(server, nsp, panel.columnsPanel);
                w.execute();
            }
            catch (final Exception ex)
            {
                ErrorDialogHandler.showException(ex);
            }
        }
    }

    //-----------------------------------------------

    @Override
    public final void close(final Session session)
    {
        // contextMenu is dropped after the base close so that the next buildPanel builds it anew.
        super.close(session);
        this.contextMenu = null;
    }

    //-----------------------------------------------

    /**
     * Applies the given schema name to the selected tables.
     */
    private void changeSchema(final String newSchemaName)
    {
        // Calls tuneTable2 once per selected table name; newSchemaName is null when TaskAction3
        // calls this. An exception stops the loop at that table, leaving the calls for earlier
        // tables done and skipping the reload that otherwise follows.
        try
        {
            final Server server = _myConnectionTreeNode.getServer();
            final List selected = this.getSelectedTableNames();
            for (final Iterator iterProp = selected.iterator(); iterProp.hasNext(); )
            {
                final String tableName = (String)iterProp.next();
                MainController.getInstance().getConnectionManager().tuneTable2(server, _namespaceName, tableName, newSchemaName);
            }

            this.runLoad(true);
        }
        catch (final Exception e)
        {
            ErrorDialogHandler.showException(e);
        }
    }


    /**
     * An empty selection returns before any call. purgeForTable runs for each selected table in
     * this namespace; an exception stops at the failing table, and later tables are not processed.
     */
    void deleteCachedQueries()
    {
        final List selected = this.getSelectedTableNames();
        if (selected.size() == 0)
            return;

        try
        {
            final Server server = _myConnectionTreeNode.getServer();
            for (final Iterator iterProp = selected.iterator(); iterProp.hasNext(); )
            {
                final String tableName = (String)iterProp.next();
                MainController.getInstance().getConnectionManager().getManager(server).purgeForTable(_namespaceName, tableName);
            }
        }
        catch (final Exception e)
        {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Works on the first selected table only: asks for a target name and has queryToTable2 fill
     * that target from SELECT * on the source. A first selection Shop.Orders, for example,
     * proposes Shop.Orders_COPY.
     */
    void dropSelectedTables()
    {
        final List selected = this.getSelectedTableNames();
        if (selected.size() == 0)
            return;

        try
        {
            final Server server = _myConnectionTreeNode.getServer();

            final String defName = ((String)selected.get(0)) + "_COPY";
            final String name = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Please insert new table name (schema.name)", defName);
            // Cancelling the input dialog returns null, so nothing is written and no reload
            // happens.
            if (name == null)
            {
                return;
            }

            if (selected.size() > 0)
            {
                final String query = "SELECT * FROM " + (String)selected.get(0);
                MainController.getInstance().getConnectionManager().queryToTable2(server, _namespaceName, name, query);
            }

            // The list is reloaded so the new table shows, then listeners are notified.
            this.runLoad(true); // reloadAll

            this.fireStateChanged();
        }
        catch (final Exception e)
        {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Calls rebuildIndices for each selected table of this namespace; the first exception ends the
     * loop and is shown.
     */
    void createQueryTable()
    {
        final List selected = this.getSelectedTableNames();
        if (selected.size() == 0)
            return;

        try
        {
            final Server server = _myConnectionTreeNode.getServer();
            for (final Iterator iterProp = selected.iterator(); iterProp.hasNext(); )
            {
                final String tableName = (String)iterProp.next();
                final String result = MainController.getInstance().getConnectionManager().getManager(server).rebuildIndices(_namespaceName, tableName);
            }
        }
        catch (final Exception e)
        {
            ErrorDialogHandler.showException(e);
        }
    }

    /**
     * Copies the selected tables as mapped tables into another namespace.
     */
    final void createMappedTable()
    {
        // Lets the user pick a destination namespace, creates a mapped table there for every
        // selected table and lists one status line per table. A message dialog comes first when
        // cacheSettings.isEvaluation() is true.
        if (MainController.getInstance().cacheSettings.isEvaluation())
        {
            MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
        }

        try
        {
            final Server server = _myConnectionTreeNode.getServer();

            // get namespaces for server
            List namespaceList = MainController.getInstance().getConnectionManager().getNamespaces2(server);

            // Display popup with namespace list
            final SelectionDialog dialog = new SelectionDialog((Frame)(MainController.getInstance().getFrame()), "Select destination", true);

            // The list offers every namespace of the server except the current one.
            final DefaultListModel listModel = new DefaultListModel();
            // fill list

            for (final Iterator iterProp = namespaceList.iterator(); iterProp.hasNext(); )
            {
                final Namespace nsp = (Namespace)iterProp.next();
                // Namespaces are compared case-insensitively through toString(), while the list
                // shows getNamespaceName().
                if (!_namespaceName.equalsIgnoreCase(nsp.toString()))
                {
                    listModel.addElement(nsp.getNamespaceName());
                }
            }

            dialog.list.setModel(listModel);
            dialog.refreshButton.setVisible(false);

            dialog.messageLabel.setText("Please select destination Namespace on " + server.getLogicalName());

            SqlDlUtils.centerWindow(dialog);
            // The dialog was created modal, so this call blocks until the user closes it.
            dialog.setVisible(true);

            if (dialog.isCancelled())
            {
                return;
            }

            // get selected dest namespace
            String destNamespace = null;
            // getSelectedIndex returns -1 when nothing is chosen; destNamespace then stays null
            // and is passed on as it is.
            if (-1 != dialog.list.getSelectedIndex())
            {
                destNamespace = (String)dialog.list.getSelectedValue();
            }

            // create mapped tables in the destination namespace
            final Vector lstStatus = new Vector();
            final List selected = this.getSelectedTableNames();
            for (final Iterator iterProp = selected.iterator(); iterProp.hasNext();)
            {
                String tmpTableName = (String)iterProp.next();
                // Each table has its own try, so a failure adds an error line and the next table
                // is still processed.
                try
                {
                    final Connection connection = getConnectionDetail().getConnection();
                    MainController.getInstance().getConnectionManager().getManager(server).createMappedTable(connection, tmpTableName, destNamespace);
                    lstStatus.add(tmpTableName + " class meta data successfully copied and compiled");
                }
                catch (final Exception e12)
                {
                    String errMsg = e12.getMessage();
                    // Messages longer than 200 characters keep only their first 200, so a
                    // 350-character message keeps characters 0 to 199; a null message is
                    // concatenated as "null".
                    if (errMsg != null && errMsg.length() > 200)
                        errMsg = errMsg.substring(0, 200);
                    lstStatus.add(tmpTableName + " has errors while Copying, compiling. Message from DB:" + errMsg);
                }
            }

            final JList list = new JList(lstStatus);
            final JLabel label = new JLabel("Results");
            // Results appear in a scrolled list inside an information dialog; the dialog from
            // createDialog is modal, so setVisible returns only when it is closed.
            final JOptionPane optionPane = new JOptionPane(new Object[] { label, new JScrollPane(list) }, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_OPTION);
            final JDialog dialog2 = optionPane.createDialog(MainController.getInstance().getFrame(), "Results");
            dialog2.setVisible(true);

        }
        catch (final Exception e)
        {
            ErrorDialogHandler.showException(e);
        }
    }

    /** Counts the rows of the selected tables. */
    static final class TaskAction2 extends AbstractAction
    {
        private final TableListNode node;

        TaskAction2(final TableListNode node)
        {
            super("Count rows of selected tables", IconManager.getIcon("table_sum.png"));
            this.node = node;
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Each click builds a fresh CountRowsAction for the node and runs it with the same
            // event.
            new CountRowsAction(node).actionPerformed(e);
        }
    }

    /** Tunes the selected tables. */
    static final class TaskAction3 extends AbstractAction
    {
        private final TableListNode node;

        TaskAction3(final TableListNode node)
        {
            super("Tune table for selected tables", IconManager.getIcon("tunetable.png"));
            this.node = node;
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Passes null as the schema name on to changeSchema.
            node.changeSchema(null);
        }
    }

    /** Tunes the selected tables, passing a schema name the user enters. */
    static final class TaskAction4 extends AbstractAction
    {
        private final TableListNode node;

        TaskAction4(final TableListNode node)
        {
            super("Tune selected tables with schema...", IconManager.getIcon("tunetable.png"));
            this.node = node;
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            final String schema = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Schema name");
            // Cancel gives null, and nothing runs; an empty entry is an empty string and is passed
            // on.
            if (schema != null)
            {
                node.changeSchema(schema);
            }
        }
    }

    static final class CalculateAllSizesAction extends AbstractAction
    {
        private final TableListNode node;

        CalculateAllSizesAction(final TableListNode node)
        {
            super("Calculate sizes of all tables", IconManager.getIcon("table_sum.png"));
            this.node = node;
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Passes false to reloadDetails; the action below passes true.
            node.reloadDetails(false);
        }
    }

    static final class CalculateSelectedSizesAction extends AbstractAction
    {
        private final TableListNode node;

        CalculateSelectedSizesAction(final TableListNode node)
        {
            super("Calculate sizes of selected tables", IconManager.getIcon("table_sum.png"));
            this.node = node;
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            node.reloadDetails(true);
        }
    }
}
