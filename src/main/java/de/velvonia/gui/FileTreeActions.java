/*
 * Builds the browser's toolbar and popup menu from one shared set of actions and keeps their
 * enabled state in step with the tree selection. Selecting a readable text file also loads its
 * start into the viewer through a FileContentLoader on the application executor. TreeMouseAdapter
 * routes double clicks and popup triggers back here. The tree passed in must be a FileTree, since
 * the constructor casts it. The two nested actions add a script folder to the stored preference
 * and open Windows Explorer on the selected entry.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Future;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.icons.IconManager;

final class FileTreeActions {
    FileTree tree;
    CodeEditor viewer;
    private Action createFolderAction;
    private Action refreshAction;
    private final CreateDirectoryAction deleteAction;
    private final DeleteAction renameAction;
    private final ChangeOrderAction propertiesAction;
    private final RefreshTreeAction openFolderAction;
    final OpenAsSqlQueryAction runScriptAction;
    final OpenWithAssociatedAppAction openFileAction;
    private JPopupMenu popupMenu;
    /**
     * Holds the last file load submitted; a new selection cancels it, if still running, before
     * submitting the next one.
     */
    private Future loadTask;
    /**
     * Maximum number of characters a FileContentLoader reads from a file.
     */
    int bufferSize = 8192;

    FileTreeActions(JTree tree, JToolBar bar, CodeEditor viewer) {
        this.tree = (FileTree) tree;
        this.viewer = viewer;
        this.createFolderAction = new AddDirectoryAction(this.tree);
        this.refreshAction = new RemoveDirectoryAction(this.tree);
        this.deleteAction = new CreateDirectoryAction(this.tree);
        this.renameAction = new DeleteAction(this.tree);
        this.propertiesAction = new ChangeOrderAction(this.tree);
        this.openFolderAction = new RefreshTreeAction(this.tree);
        this.runScriptAction = new OpenAsSqlQueryAction(this.tree);
        this.openFileAction = new OpenWithAssociatedAppAction(this.tree);
        // These five start disabled until a selection enables the ones that fit. propertiesAction,
        // openFolderAction and openFileAction are not disabled here.
        this.createFolderAction.setEnabled(false);
        this.refreshAction.setEnabled(false);
        this.deleteAction.setEnabled(false);
        this.renameAction.setEnabled(false);
        this.runScriptAction.setEnabled(false);
        // The same action objects go into the toolbar and the popup menu, so changing an action's
        // enabled state updates both.
        bar.add(this.openFolderAction);
        bar.addSeparator();
        bar.add(this.runScriptAction);
        // OpenExplorerAction gets a separate instance in each place and is never disabled here.
        bar.add(new OpenExplorerAction(this.tree));
        bar.addSeparator();
        bar.add(this.createFolderAction);
        bar.add(this.refreshAction);
        bar.addSeparator();
        bar.add(this.deleteAction);
        bar.add(this.renameAction);
        bar.add(this.propertiesAction);
        this.popupMenu = new JPopupMenu();
        this.popupMenu.add(this.openFolderAction);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.runScriptAction);
        this.popupMenu.add(this.openFileAction);
        this.popupMenu.add(new OpenExplorerAction(this.tree));
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.createFolderAction);
        this.popupMenu.add(this.refreshAction);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.deleteAction);
        this.popupMenu.add(this.renameAction);
        this.popupMenu.add(this.propertiesAction);
        FileTreeActions actions = this;
        this.tree.addMouseListener(new TreeMouseAdapter(actions));
        actions.tree.addTreeSelectionListener(
                event -> {
                    TreeSelectionEvent event1 = event;
                    FileTreeActions owner = actions;
                    TreePath[] paths;
                    if ((paths = event1.getPaths()) != null && paths.length != 0) {
                        // The listener reacts only when the first changed path was added; removals
                        // alone leave actions and viewer as they are. Path component 1 is the
                        // top-level script folder, so the checks below tell the root, a script
                        // folder and deeper entries apart.
                        if (event1.isAddedPath(0)) {
                            FileNode parentNode = null;
                            if (event1.getPath().getPathCount() > 1) {
                                parentNode = (FileNode) event1.getPath().getPathComponent(1);
                            }
                            FileNode lastPathComponent = (FileNode) event1.getPath().getLastPathComponent();
                            owner.createFolderAction.setEnabled(false);
                            owner.refreshAction.setEnabled(false);
                            owner.deleteAction.setEnabled(false);
                            owner.renameAction.setEnabled(false);
                            // Example: selecting a.sql inside the script folder /scripts gives the
                            // path Scripts, /scripts, a.sql, so only renameAction is enabled here.
                            if (lastPathComponent == owner.tree.getModel().getRoot()) {
                                owner.createFolderAction.setEnabled(true);
                            } else if (lastPathComponent == parentNode) {
                                owner.refreshAction.setEnabled(true);
                                owner.deleteAction.setEnabled(true);
                            } else {
                                owner.renameAction.setEnabled(true);
                            }
                            FileNode node = lastPathComponent;
                            File file;
                            if ((file = lastPathComponent.file) != null && file.canRead()) {
                                // A folder disables running, enables deleteAction and returns
                                // before the viewer is touched, so the viewer keeps its previous
                                // text.
                                if (file.isDirectory()) {
                                    owner.runScriptAction.setEnabled(false);
                                    owner.deleteAction.setEnabled(true);
                                    return;
                                }
                                MainController.getInstance().navigator.setLabelText(file.getAbsolutePath());
                                owner.viewer.showText("");
                                // known text extensions are shown directly, others only if probed as plain text or XML
                                String name;
                                // The extension is the text after the last dot, or the whole name
                                // when there is no dot, because lastIndexOf then returns -1.
                                // Example: Query.SQL becomes sql and gets the content type
                                // text/sql. notes.log must be probed and is shown only if the
                                // probe reports text/plain or text/xml.
                                String extension;
                                int isText =
                                        (!(extension = (name = file.getName().toLowerCase()).substring(name.lastIndexOf(".")
                                                + 1)).equals("sql") && !extension.equals("txt")
                                                && !extension.equals("xml") && !extension.equals("csv")
                                                && !extension.equals("html") && !extension.equals("xml")) ? 0
                                                : 1;
                                String contentType = "text/" + extension;
                                try {
                                    if (isText == 0) {
                                        // A null or non-text probe result returns with the viewer
                                        // left empty.
                                        if ((contentType = Files.probeContentType(file.toPath())) == null) {
                                            return;
                                        }
                                        if (!contentType.equals("text/plain") && !contentType.equals("text/xml")) {
                                            return;
                                        }
                                    }
                                    // applyContentType gets text/ plus the extension for the known
                                    // extensions, or the probed type for other files.
                                    owner.viewer.applyContentType(contentType);
                                    owner.runScriptAction.setEnabled(true);
                                    FileContentLoader loader = new FileContentLoader(owner, file);
                                    // An earlier load that has not finished is cancelled, with
                                    // interruption if it is running, before the new one is
                                    // submitted.
                                    if (owner.loadTask != null && !owner.loadTask.isDone()) {
                                        owner.loadTask.cancel(true);
                                    }
                                    owner.loadTask = MainController.getInstance().getExecutor().submit(loader);
                                    return;
                                } catch (IOException e) {
                                    IOException ex = e;
                                    // A failing probe is only printed, and the viewer stays empty.
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // Unreadable files and nodes without a file clear both the viewer and
                            // the label.
                            owner.viewer.showText("");
                            MainController.getInstance().navigator.setLabelText("");
                            return;
                        }
                        return;
                    }
                });
    }

    /**
     * Called for press, click and release, because platforms differ in which of these events is
     * the popup trigger. A row under the cursor that is not the first selected row becomes the
     * only selection, so the menu's actions apply to it. The event is consumed after the menu
     * opens.
     */
    final void handlePopup(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        int rowForLocation = this.tree.getRowForLocation(event.getX(), event.getY());
        if (this.tree.getMinSelectionRow() != rowForLocation) {
            this.tree.setSelectionRow(rowForLocation);
        }
        this.popupMenu.show(this.tree, event.getX(), event.getY());
        event.consume();
    }

    /**
     * Adds a folder chosen by the user to the script folders (preference SCRIPTSFODLERS, separated
     * by '|') and reloads the tree.
     */
    static final class AddDirectoryAction extends AbstractAction {
        private final FileTree tree;

        AddDirectoryAction(FileTree tree) {
            this.tree = tree;
            putValue(Action.NAME, "Add directory...");
            putValue(Action.SHORT_DESCRIPTION, "add a directory to script navigator");
            putValue(Action.SMALL_ICON, IconManager.getIcon("folder_add.png"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Cancelling or closing the dialog leaves the preference and the tree unchanged.
            if (chooser.showOpenDialog(MainController.getInstance().getFrame()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            String folders = MainController.preferences.get("SCRIPTSFODLERS", "");
            String folder = chooser.getSelectedFile().getAbsolutePath();
            // Folders are joined with '|', with no separator before the first. An empty value plus
            // /a gives /a, and adding /b then gives /a|/b. The key must stay identical to the one
            // FileTreeModel.loadChildren reads, and reloading the root then rebuilds the script
            // folders from the new value.
            MainController.preferences.put("SCRIPTSFODLERS", folders.isEmpty() ? folder : folders + "|" + folder);
            ((FileTreeModel) tree.getModel()).reloadPath(new TreePath(tree.getModel().getRoot()));
        }
    }

    /**
     * Opens Windows Explorer on the selected file or folder (Windows only).
     */
    static final class OpenExplorerAction extends AbstractAction {
        private final FileTree tree;

        OpenExplorerAction(FileTree tree) {
            this.tree = tree;
            putValue(Action.NAME, "Open Windows-Explorer");
            putValue(Action.SHORT_DESCRIPTION, "Open Windows-Explorer on the selected file");
            putValue(Action.SMALL_ICON, IconManager.getIcon("explorer.png"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Other systems get only a message and no process. With no selection, or a node
            // without a file, nothing happens.
            if (!CacheLauncher.isWindows()) {
                MessageDisplay.showMessage("No Windows OS found", "Open Windows-Explorer works only on Windows systems");
                return;
            }
            File file = tree.getSelectedFile();
            if (file == null) {
                return;
            }
            try {
                // A failure to start the process is reported in an error dialog; the code does not
                // wait for the process to finish.
                new ProcessBuilder("explorer.exe", "/select," + file.getAbsolutePath()).start();
            } catch (IOException e) {
                ErrorDialogHandler.showException(e);
            }
        }
    }
}
