/*
 * Drives the classes browser for one namespace on one server. On first open it creates the details
 * panel, then loads the class table in the background through ClassListLoader and fills the info
 * tree or the source editor for the selected row. The loaded flags tie these steps together: a new
 * selection clears both, and a tab change loads only the tab whose flag is still clear. The
 * remaining methods back the popup actions and work on the selected model rows, taking column 0 as
 * the class name: delete, export to a directory, copy to another server and namespace, import from
 * files, open the schema page and compile.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.SqlDlUtils;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ClassesView
extends AbstractNamespacePanel
{

    /**
     * Created by open and set back to null by close; the other methods read it without a null
     * check, so they rely on the view being open.
     */
    ClassDetailsPanel classPanel = null;

    /*
     * [0] Guard to ensure class info is loaded only once per class until
     * refresh
     * [1] Guard to ensure class source is loaded only once per class until
     * refresh
     */
    private boolean[] loaded = new boolean[2];


    /*
     * 0-based index of the column with class descriptions, used to display the class description
     * in the details title.
     */
    int descriptionColumn = -1;


    ////////////////////////////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////////////////////////////

    public ClassesView()
    {
        super();

        // The node gets this view as its owner, so the actions in its popup menu call back into
        // this object.
        this._node = new ClassesTreeNode(this);
    }

    /**
     * Builds the panel and its listeners only on the first call with a non-null node; a later
     * call, or a call with a null node, returns the current panel, which is still null before the
     * first open.
     */
    @Override
    public final JComponent open(final IxDBTreeNode node)
    {
        /*
         * Without a node, return the current view.
         * -----------------------------------------------------------------------
         */
        if (node == null)
        {
            return classPanel;
        }

        /*
         * In case already open, return view.
         * -----------------------------------------------------------------------
         */
        if (classPanel != null)
        {
            return classPanel;
        }

        _isActivated = true;
        classPanel = new ClassDetailsPanel();
        final ClassesView view = this;

        classPanel.refreshButton.addActionListener(event -> reloadClasses());

        // Only the final event of a selection change clears both flags and loads the details, so
        // dragging across rows does not query the server for every row passed.
        view.classPanel.topComponent.getTableSelectionModel().addListSelectionListener(event ->
        {
            try
            {
                if (!event.getValueIsAdjusting())
                {
                    view.loaded[0] = false;
                    view.loaded[1] = false;
                    showSelectedClass();
                }
            }
            catch (final Exception e)
            {
                ErrorDialogHandler.showException(e);
            }
        });

        // Switching tabs does not clear the flags, so it loads the newly shown tab only if that
        // tab has not yet been loaded for the current row.
        view.classPanel.tabs.addChangeListener(event ->
        {
            try
            {
                showSelectedClass();
            }
            catch (final Exception e)
            {
                ErrorDialogHandler.showException(e);
            }
        });

        // The table uses the tree node's popup menu, so the same class actions are offered on the
        // node and on the table rows.
        classPanel.topComponent.setTablePopupMenu(_node.getPopupMenu());

        // load classes
        SwingUtilities.invokeLater(this::reloadClasses);

        return classPanel;
    }

    @Override
    public final void refresh()
    {
        reloadClasses();
    }

    /**
     * Loads the classes table in the background
     */
    private void reloadClasses()
    {
        // Without a namespace there is nothing to list, so no loader is started.
        if (_namespaceName == null)
        {
            return;
        }

        // A new loader is created on every call; when it finishes it fills the table and updates
        // the node's item count.
        final BackgroundTask dslistLoader = new ClassListLoader(this);
        dslistLoader.execute();
    }

    public final Server getServer()
    {
        return _myConnectionTreeNode.getServer();
    }

    public final String getNamespace()
    {
        return _namespaceName;
    }


    /**
     * Returns null when no row is selected.
     */
    final String getSelectedClassName()
    {
        final int row;
        if ((row = classPanel.topComponent.getSelectedRowIndex()) == -1)
        {
            return null;
        }
        return classNameAt(row, classPanel.topComponent.getTableModel());
    }


    /**
     * Sets the info panel title on every call, then makes at most one server request. It fetches
     * the info tree when tab 0 is showing or the source when tab 1 is, and only while that tab's
     * flag is false.
     */
    private void showSelectedClass() throws Exception
    {
        final int row;
        if ((row = classPanel.topComponent.getSelectedRowIndex()) == -1)
        {
            return;
        }
        final TableModel model = classPanel.topComponent.getTableModel();
        final String className = classNameAt(row, model);

        final String description;
        // For class "App.Order" with description "Sales order" the title becomes "App.Order: Sales
        // order"; a null description leaves only the class name.
        if ((description = (String) model.getValueAt(row, descriptionColumn)) != null)
        {
            classPanel.infoPanel.setTitle(className + ": " + description);
        }
        else
        {
            classPanel.infoPanel.setTitle(className);
        }

        if (classPanel.tabs.getSelectedIndex() == 0 && !loaded[0])
        {
            // The class name is the root, and fillClassInformation adds the child nodes fetched
            // from the server.
            final DefaultMutableTreeNode classTreeRoot = new DefaultMutableTreeNode(className);

            final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
            final Server server = _myConnectionTreeNode.getServer();
            final String namespace = _namespaceName;
            manager.getManager(server).fillClassInformation(namespace, classTreeRoot);
            final DefaultTreeModel classTreeModel = new DefaultTreeModel(classTreeRoot);

            classPanel.classTree.setModel(classTreeModel);
            // The fourth child (index 3) is expanded only when the root has at least four
            // children; with three or fewer the tree stays collapsed.
            if (classTreeRoot.getChildCount() > 3)
            {
                classPanel.classTree.expandPath(new TreePath(((DefaultMutableTreeNode) classTreeRoot.getChildAt(3)).getPath()));
            }

            loaded[0] = true;
        }
        else if (classPanel.tabs.getSelectedIndex() == 1 && !loaded[1])
        {
            String classSOURCE = "";
            // Servers whose version value is at least 2014.1 return the source directly. For other
            // servers the class is exported to the temp location and the file is read back.
            if (_myConnectionTreeNode.getServer().getServerversionAsDouble() >= 2014.1)
            {
                final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
                final Server server = _myConnectionTreeNode.getServer();
                final String namespace = _namespaceName;
                classSOURCE = manager.getManager(server).getSourceCodeForClass(namespace, className);
            }
            else
            {
                // export class into temp file
                final String expOutFile = MainController.getInstance().getConnectionManager().exportClass2(SqlDlUtils.clsTempFile,
                                                                                                           _myConnectionTreeNode.getServer(),
                                                                                                           _namespaceName,
                                                                                                           className);
                // If the export yields no file, the source stays the empty string and the editor
                // is cleared.
                if (expOutFile != null)
                {
                    final Path temp = Paths.get(expOutFile);
                    final byte[] classSOURCEbytes = Files.readAllBytes(temp);
                    // The bytes are decoded with the platform's default charset.
                    classSOURCE = new String(classSOURCEbytes);
                }
            }

            classPanel.sourcePanel.setSourceText(classSOURCE);
            // The caret is put at position 0 so the editor opens at the top of the class.
            classPanel.sourcePanel.moveCaretTo(0);

            loaded[1] = true;
        }
    }

    /**
     * The cast requires column 0 of the model to hold a String.
     */
    private static String classNameAt(final int row, final TableModel model)
    {
        return (String) model.getValueAt(row, 0);
    }

    // shut down this view
    @Override
    public final void close(final Session session)
    {
        // Closing a view that was never opened does nothing. Otherwise the table is cleared and
        // the panel dropped, so the next open builds a new one, and the node's count is set to -1.
        if (classPanel == null)
        {
            return;
        }

        classPanel.topComponent.clearData();
        classPanel = null;
        _node.setItemCount(-1);
    }

    @Override
    public final String toString()
    {
        return "Classes";
    }

    /**
     * The selected model row indices are used both to list the classes in the confirmation and to
     * delete them.
     */
    final void deleteSelectedClasses()
    {
        final int[] classFilesSelected;
        if ((classFilesSelected = classPanel.topComponent.getSelectedModelRows()).length == 0)
        {
            return;
        }

        try
        {
            final TableModel model = classPanel.topComponent.getTableModel();
            // For rows App.A and App.B the text is this header line followed by "App.A" and
            // "App.B", each on its own line.
            final StringBuilder classesToDelete = new StringBuilder("Really want to delete these classes\n");
            for (final int row : classFilesSelected)
            {
                classesToDelete.append(model.getValueAt(row, 0)).append("\n");
            }
            // The list goes into a wrapping text area inside a scroll pane, so a long selection
            // does not stretch the dialog.
            final JTextArea textArea = new JTextArea(classesToDelete.toString());
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);

            final int res = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(),
                                                    new JScrollPane(textArea),
                                                    "Delete classes?",
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
            // Anything but an explicit Yes aborts here.
            if (res != JOptionPane.YES_OPTION)
            {
                return;
            }

            // Classes are deleted one at a time, and the table is reloaded after each. An
            // exception ends the loop, so classes already handled stay deleted and the rest
            // remain.
            for (final int row : classFilesSelected)
            {
                final String className = classNameAt(row, model);

                final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
                manager.getManager(_myConnectionTreeNode.getServer()).deleteClass(_namespaceName, className);
                refresh();
            }
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }


    final void exportSelectedClasses()
    {
        // In evaluation mode the message is shown first, and the export then goes on as usual.
        if (MainController.getInstance().cacheSettings.isEvaluation())
        {
            MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
        }
        final int[] classFilesSelected;
        if ((classFilesSelected = classPanel.topComponent.getSelectedModelRows()).length == 0)
        {
            return;
        }

        try
        {
            // The chooser starts in the last export directory, or in the user's home directory
            // when none is stored.
            final String lastExportPath = MainController.getInstance().preferences.get("lastUsedExpPath",
                                                                                       System.getProperty("user.home"));
            final File s = new File(lastExportPath);

            final JFileChooser jfc = new JFileChooser();
            jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            jfc.setMultiSelectionEnabled(false);
            jfc.setCurrentDirectory(s);

            final int returnValue = jfc.showDialog(MainController.getInstance().getFrame(), "Export class");

            if (returnValue != JFileChooser.APPROVE_OPTION)
            {
                return;
            }

            final File exportTargetDir = jfc.getSelectedFile();

            // The chosen directory is stored so the next export or import chooser starts there.
            MainController.getInstance().preferences.put("lastUsedExpPath", exportTargetDir.getAbsolutePath());
            if (classFilesSelected.length == 0 || exportTargetDir == null)
            {
                return;
            }

            if (!exportTargetDir.exists())
            {
                exportTargetDir.mkdirs();
            }

            final TableModel model = classPanel.topComponent.getTableModel();
            // Each selected class is exported separately into the chosen directory.
            for (final int row : classFilesSelected)
            {
                final String className = classNameAt(row, model);
                // FIXME? we don't use the returned file path?
                MainController.getInstance().getConnectionManager().exportClass2(exportTargetDir,
                                                                                 _myConnectionTreeNode.getServer(),
                                                                                 _namespaceName,
                                                                                 className);
            }
            // For a directory C:\out the argument becomes "/select,C:\out".
            final String selectArgument = "/select," + exportTargetDir.getAbsolutePath();
            // On Windows, starts "explorer.exe" with "/select," and the target directory; where it
            // cannot be started, the exception goes to the error dialog.
            if (CacheLauncher.isWindows())
            {
                new ProcessBuilder("explorer.exe", selectArgument).start();
            }
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }


    /**
     * Copies classes to another server and namespace in stages. First a server is picked, then a
     * namespace on it. Each class is exported to the temp location and imported on the target, all
     * imported classes are compiled in one call, and the temp files are deleted.
     */
    final void copySelectedClasses()
    {
        final int[] classFilesSelected;
        if ((classFilesSelected = classPanel.topComponent.getSelectedModelRows()).length == 0)
        {
            return;
        }

        try
        {
            // Ask for target server and namespace to compile classes to
            final SelectionDialog selectionDialog = new SelectionDialog((Frame) MainController.getInstance().getFrame(),
                                                                        "Please select",
                                                                        true);
            final Group[] tempGroupArray = MainController.getInstance().userPreferences.getGroups();
            final List<Server> serverList = SqlDlUtils.flattenServers(tempGroupArray);

            // The stored last server is matched by logical name, ignoring case, and preselected;
            // when no server matches, the first list entry is selected.
            final String selectedServerDisplayString = MainController.getInstance().preferences.get("lastServer", "");
            Server selectedServer = null;

            final DefaultListModel listModel = new DefaultListModel();
            for (final Server server : serverList)
            {
                if (server.getLogicalName().equalsIgnoreCase(selectedServerDisplayString))
                {
                    selectedServer = server;
                }
                listModel.addElement(server);
            }
            selectionDialog.list.setModel(listModel);
            if (selectedServer != null)
            {
                selectionDialog.list.setSelectedValue(selectedServer, true);
            }
            else
            {
                selectionDialog.list.getSelectionModel().setSelectionInterval(0, 0);
            }
            selectionDialog.messageLabel.setText("Please select Cache-Server");

            SqlDlUtils.centerWindow(selectionDialog);
            selectionDialog.setVisible(true);

            // The same check follows the namespace step; in both steps the method returns when
            // isCancelled() is true.
            if (selectionDialog.isCancelled())
            {
                return;
            }

            Server targetServer = null;
            if (-1 != selectionDialog.list.getSelectedIndex())
            {
                targetServer = (Server) selectionDialog.list.getSelectedValue();
                MainController.getInstance().preferences.put("lastServer", targetServer.toString());
            }

            // In evaluation mode only servers allowed by the settings can be targets; any other
            // server shows the expiry warning and ends the copy.
            if (MainController.getInstance().cacheSettings.isEvaluation() &&
                !MainController.getInstance().cacheSettings.isServerAllowed(targetServer))
            {
                LicenseManager.showExpiryWarning();
                return;
            }
            /*
             * --------------------------------------------------------------------
             * Namespaces
             * --------------------------------------------------------------------
             */
            final String selectedNamespace;
            // The same dialog is reused for the namespace step: its list is refilled with the
            // target server's namespaces, and its refresh button reloads them from that server.
            final List<String> namespaceList = MainController.getInstance().getConnectionManager().getNamespaces2(targetServer);
            SqlDlUtils.populateNamespaces(namespaceList, selectionDialog);
            // This final copy of targetServer exists because the lambda below can capture only
            // effectively final variables, and targetServer is assigned twice.
            final Server namespaceServer = targetServer;
            selectionDialog.refreshButton.addActionListener(e -> SqlDlUtils.loadServerNamespaces(namespaceServer,
                                                                                                 selectionDialog));
            // The preference key is the server's logical name followed by "/lastNamespace", for
            // example "DEV/lastNamespace"; an empty value selects the first namespace instead.
            final String nameSpaceLastUsed = MainController.getInstance().preferences.get(targetServer.getLogicalName() + "/lastNamespace",
                                                                                          "");
            if (nameSpaceLastUsed.length() == 0)
            {
                selectionDialog.list.getSelectionModel().setSelectionInterval(0, 0);
            }
            else
            {
                selectionDialog.list.setSelectedValue(nameSpaceLastUsed, true);
            }

            // For JDBC connections the prompt asks for a database; for other connections it asks
            // for a namespace.
            if (namespaceServer.isJDBCConnection())
            {
                selectionDialog.messageLabel.setText("Please select database at " + namespaceServer.getLogicalName());
            }
            else
            {
                selectionDialog.messageLabel.setText("Please select Namespace at " + namespaceServer.getLogicalName());
            }

            SqlDlUtils.centerWindow(selectionDialog);
            selectionDialog.setVisible(true);
            // if no target selected stop
            if (selectionDialog.isCancelled())
            {
                return;
            }

            selectedNamespace = -1 != selectionDialog.list.getSelectedIndex() ? (String) selectionDialog.list.getSelectedValue() : null;

            // A missing or blank namespace ends the copy before anything is exported.
            if (selectedNamespace == null || selectedNamespace.trim().length() == 0)
            {
                return;
            }
            // save selection for next time usage
            MainController.getInstance().preferences.put("lastServer", targetServer.toString());
            MainController.getInstance().preferences.put(targetServer.getLogicalName() + "/lastNamespace",
                                                         selectedNamespace);

            /*
             * Copy classes now
             */
            final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
            // All exports finish before any import starts, collecting one temp file path per class
            // from this view's server and namespace.
            final List<String> expOutFiles = new ArrayList<String>();
            final Server server = _myConnectionTreeNode.getServer();
            for (final int row : classFilesSelected)
            {
                final String className = classNameAt(row, classPanel.topComponent.getTableModel());
                expOutFiles.add(manager.exportClass2(SqlDlUtils.clsTempFile, server, _namespaceName, className));
            }
            final StringBuilder classesToCompile = new StringBuilder();
            for (final Object element : expOutFiles)
            {
                final File objectFile = new File((String) element);
                manager.importClass2(objectFile, targetServer, selectedNamespace);

                final String fileName = objectFile.getName();
                // The last four characters of the file name are dropped to get the class name, so
                // "App.Order.xyz" gives "App.Order". The list keeps a trailing comma, as in
                // "App.Order,App.Item,".
                classesToCompile.append(fileName.substring(0, fileName.length() - 4)).append(",");
            }
            // All the imported classes are compiled together in one call on the target.
            manager.compileClasses2(classesToCompile.toString(), targetServer, selectedNamespace);
            /*
             * Cleanup temp directory
             */
            for (final String filePath : expOutFiles)
            {
                final File deleteFile = new File(filePath);
                deleteFile.delete();
                // The parent folder is also removed when it is not the temp root itself and is now
                // empty or cannot be listed.
                final File cleanupDir = deleteFile.getParentFile();
                if (!cleanupDir.equals(SqlDlUtils.clsTempFile))
                {
                    final String[] cleanupDirEntries = cleanupDir.list();
                    if (cleanupDirEntries == null || cleanupDirEntries.length == 0)
                    {
                        cleanupDir.delete();
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }

    /**
     * Imports the chosen files into this view's server and namespace, then compiles them all in
     * one call, building the comma-separated name list by the same rule as the copy.
     */
    final void importClasses()
    {
        if (MainController.getInstance().cacheSettings.isEvaluation())
        {
            MessageDisplay.showHtmlMessage(Messages.getHomeEditionTitle(), Messages.getHomeEditionDialogHtml());
        }
        final String lastExportPath = MainController.getInstance().preferences.get("lastUsedExpPath",
                                                                                   System.getProperty("user.home"));
        final File s = new File(lastExportPath);

        final JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setMultiSelectionEnabled(true);
        jfc.setCurrentDirectory(s);

        final int returnValue = jfc.showDialog(MainController.getInstance().getFrame(), "Import class");

        if (returnValue != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        final File importFiles[] = jfc.getSelectedFiles();

        MainController.getInstance().preferences.put("lastUsedExpPath", s.getAbsolutePath());
        try
        {
            final StringBuilder classesToCompile = new StringBuilder();
            final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
            for (final File importFile : importFiles)
            {
                manager.importClass2(importFile,
                                     _myConnectionTreeNode.getServer(),
                                     _namespaceName);

                final String fileName = importFile.getName();
                classesToCompile.append(fileName.substring(0, fileName.length() - 4)).append(",");

                // The table is reloaded after each file is imported.
                refresh();
            }
            manager.compileClasses2(classesToCompile.toString(),
                                    _myConnectionTreeNode.getServer(),
                                    _namespaceName);
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }

    /**
     * Opens the class schema documentation in the default browser.
     */
    final void openClassSchema()
    {
        final int[] rowsSelected;
        if ((rowsSelected = classPanel.topComponent.getSelectedModelRows()).length == 0)
        {
            return;
        }
        // Without a webserver on the server, the method returns without any message.
        if (!_myConnectionTreeNode.getServer().hasWebserver())
        {
            return;
        }

        try
        {
            final TableModel model = classPanel.topComponent.getTableModel();
            // Only the first selected row is used, even when several rows are selected.
            final int row = rowsSelected[0];
            final String className = classNameAt(row, model);
            if (_myConnectionTreeNode.getServer().hasWebserver())
            {
                final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
                final Server server = _myConnectionTreeNode.getServer();
                final String namespace = _namespaceName;
                final String url = manager.getManager(server).getClassSchemaURL(namespace, className);
                final Desktop desktop = Desktop.getDesktop();
                desktop.browse(new URI(url.toString()));
            }
        }
        catch (final Exception t)
        {
            // Failures here do not open the error dialog: the stack trace is printed and the
            // message is shown in the navigator's label.
            t.printStackTrace();
            MainController.getInstance().navigator
            .setLabelText("Error while opening Caché class _schema on "
                          + _myConnectionTreeNode.getServer().getLogicalName() + " ! Error:" + t.getMessage());
        }
    }


    /**
     * Compiles only the class in the first selected row and passes that single name, whereas copy
     * and import pass a comma-separated list.
     */
    final void compileSelectedClasses()
    {
        final int[] rowsSelected;
        if ((rowsSelected = classPanel.topComponent.getSelectedModelRows()).length == 0)
        {
            return;
        }
        if (!_myConnectionTreeNode.getServer().hasWebserver())
        {
            return;
        }

        try
        {
            final TableModel model = classPanel.topComponent.getTableModel();
            final int row = rowsSelected[0];
            final String className = classNameAt(row, model);
            final DbConnectionManager manager = MainController.getInstance().getConnectionManager();
            final Server server = _myConnectionTreeNode.getServer();
            final String namespace = _namespaceName;
            manager.compileClasses2(className, server, namespace);
        }
        catch (final Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }
}
