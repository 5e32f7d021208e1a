/*
 * Shows the script folders as a lazily filled tree and lets files be dragged onto folders to move
 * them. The first addNotify installs a FileTreeModel rooted at a "Scripts" node, loads its script
 * folders and applies any selectFile call made before the tree was displayed. During a drag,
 * mouseDragged records the dragged node and its parent path, and dragOver decides for each
 * location whether a move is allowed. moveDroppedFiles then starts a MoveFileWorker, which reloads
 * dragParentPath when done. selectFile walks a file path down the nodes, loading children as it
 * goes.
 */
package de.velvonia.gui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

public final class FileTree extends JXTree implements DropTargetListener, MouseMotionListener, TreeSelectionListener {
    /**
     * A single handler instance serves as the tree's transfer handler and supplies draggedFiles to
     * dragOver.
     */
    private final FileTransferHandler transferHandler = new FileTransferHandler();
    private File pendingFile = null;
    private boolean dragEnabled = true;
    private boolean initialized = false;
    private AppUpdater dragScroller = null;
    /**
     * Parent path of the node under the last mouseDragged; MoveFileWorker.done reloads it after a
     * move.
     */
    TreePath dragParentPath = null;
    private FileNode dragNode = null;

    /**
     * Moves only the first file of the list into the selected folder, or into the selected file's
     * folder, on the application executor. Returns false without moving when nothing with a file
     * is selected, when the file is the first filesystem root, or when it already lives in the
     * target folder. An empty list returns true. Example: selected /scripts/a.sql and dropped
     * /tmp/b.sql give directory /scripts and target /scripts/b.sql.
     */
    final boolean moveDroppedFiles(ArrayList list) {
        File directory;
        if ((directory = getSelectedFile()) == null) {
            return false;
        }
        if (0 < list.size()) {
            File dropped;
            File firstDropped = dropped = (File) list.get(0);
            File[] roots;
            // Only the first entry of File.listRoots is compared, and a null or empty root list
            // lets the move continue.
            if ((roots = File.listRoots()) != null && 0 < roots.length
                    ? roots[0].equals(firstDropped) : false) {
                return false;
            }
            if (dropped.getParentFile() != null && dropped.getParentFile().equals(directory)) {
                return false;
            }
            // A selected file stands for its folder, so the already-there check repeats with that
            // folder.
            if (directory.isFile()) {
                directory = directory.getParentFile();
                if (dropped.getParentFile() != null && dropped.getParentFile().equals(directory)) {
                    return false;
                }
            }
            File target = new File(directory, dropped.getName());
            File source = dropped;
            FileTree tree = this;
            TreePath selectionPath = getSelectionPath();
            MoveFileWorker worker = new MoveFileWorker(tree, selectionPath, source, target);
            // The label is set before the move runs, so it shows the attempt; if the move fails,
            // MoveErrorTask later replaces the text.
            MainController.getInstance().navigator.setLabelText("Move " + source + " to " + target);
            MainController.getInstance().getExecutor().execute(worker);
            return true;
        }
        return true;
    }

    /**
     * Expands, selects and scrolls to the node for file by matching one path token per level.
     * Example on Windows: C:\scripts\a.sql splits into C:, scripts and a.sql. A node whose file
     * has an empty name, such as a drive root, is matched by its path, so C:\ matches the token C:
     * plus a backslash. A token with no matching child is skipped, and the walk stays at the
     * current node.
     */
    final void selectFile(File file) {
        if (!initialized) {
            // remembered until the tree is shown
            this.pendingFile = file;
            return;
        }
        String separator = System.getProperty("file.separator");
        String path = file.getPath();
        // Both '/' and the platform separator are delimiters, so forward and back slashes split
        // Windows paths alike.
        StringTokenizer tokenizer = new StringTokenizer(path, "/" + separator);
        FileNode root = (FileNode) getModel().getRoot();
        TreePath treePath = new TreePath((Object) getModel().getRoot());
        // An absolute Unix path first steps into a top-level child whose label is exactly "/", if
        // there is one.
        if (path.startsWith("/")) {
            for (int i = 0; i < root.getChildCount(); i++) {
                FileNode childAt;
                if ((childAt = (FileNode) root.getChildAt(i)).toString().equals("/")) {
                    root = childAt;
                    treePath = treePath.pathByAddingChild(childAt);
                    break;
                }
            }
        }
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // The root loads synchronously. For a folder, this call only adds the placeholder and
            // starts a DirectoryLoader, so its entries can be matched only after that load has
            // finished.
            if (!root.childrenLoaded) {
                ((FileTreeModel) getModel()).loadChildren(root);
            }
            for (int i = 0; i < root.getChildCount(); i++) {
                FileNode childAt = (FileNode) root.getChildAt(i);
                FileNode node1 = childAt;
                FileNode node2 = childAt;
                if (childAt.file != null) {
                    FileNode node3 = node1;
                    String name = node1.file.getName();
                    if ("".equals(name)) {
                        FileNode node4 = node1;
                        name = node1.file.getPath();
                    }
                    if (name.equals(token) || name.equals(token + "/") || name.equals(token + "\\")) {
                        root = node1;
                        treePath = treePath.pathByAddingChild(node1);
                        break;
                    }
                }
            }
        }
        FileNode firstRoot;
        // If no token matched, the first script folder is selected instead of the bare root, when
        // one exists.
        if (treePath.getLastPathComponent() == getModel().getRoot()
                && (firstRoot = (FileNode) getModel().getRoot()).getChildCount() > 0) {
            treePath = new TreePath(new Object[]{firstRoot, firstRoot.getChildAt(0)});
        }
        expandPath(treePath);
        setSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * Returns null when nothing is selected. An entry is null where the selected node has no file,
     * as for the root or the placeholder.
     */
    final File[] getSelectedFiles() {
        TreePath[] selectionPaths;
        if ((selectionPaths = getSelectionPaths()) == null) {
            return null;
        }
        File[] files = new File[selectionPaths.length];
        for (int i = 0; i < selectionPaths.length; i++) {
            FileNode node;
            files[i] = (node = (FileNode) selectionPaths[i].getLastPathComponent()).file;
        }
        return files;
    }

    /**
     * Returns the file of the first selected path, or null when nothing is selected or the node
     * has no file.
     */
    final File getSelectedFile() {
        TreePath selectionPath;
        if ((selectionPath = getSelectionPath()) == null) {
            return null;
        }
        FileNode node;
        File file;
        return file = (node = (FileNode) selectionPath.getLastPathComponent()).file;
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        FileTree tree = this;
        // Setup runs only on the first addNotify. The root's script folders load synchronously
        // here, so a pendingFile can be resolved right away.
        if (!initialized) {
            tree.initialized = true;
            tree.setRootVisible(true);
            tree.setDragEnabled(true);
            tree.setEditable(true);
            // Setting a TransferHandler gives the tree a DropTarget, which the getDropTarget call
            // below relies on.
            tree.setTransferHandler(tree.transferHandler);
            FileNode root = new FileNode("Scripts");
            tree.setModel(new FileTreeModel(root));
            SwingUtilities.invokeLater(() -> tree.expandPath(new TreePath(root.getPath())));
            ((FileTreeModel) tree.getModel()).loadRoot();
            if (tree.pendingFile != null) {
                tree.selectFile(tree.pendingFile);
            }
            tree.expandRow(0);
        }
        try {
            // Listeners are added on every addNotify and removed in removeNotify, so each display
            // cycle registers them once. A TooManyListenersException is ignored.
            getDropTarget().addDropTargetListener(this);
        } catch (TooManyListenersException e) {
        }
        addTreeSelectionListener(this);
        addMouseMotionListener(this);
    }

    @Override
    public final void removeNotify() {
        super.removeNotify();
        getDropTarget().removeDropTargetListener(this);
        removeTreeSelectionListener(this);
        removeMouseMotionListener(this);
    }

    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        if (event.getPath() == null) {
            return;
        }
        File[] files;
        if ((files = getSelectedFiles()) == null) {
            return;
        }
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
    }

    @Override
    public final void dragEnter(DropTargetDragEvent event) {
        // A new scroller with 10-pixel margins is made for each drag that enters the tree and
        // dropped on exit. dragOver calls it, so dragOver relies on dragEnter having run first.
        dragScroller = new AppUpdater(this, new Insets(10, 10, 10, 10));
    }

    @Override
    public final void dragExit(DropTargetEvent event) {
        dragScroller = null;
    }

    /**
     * Decides for the current location whether a drop may move the dragged files there. It rejects
     * with 0, DnDConstants.ACTION_NONE, over nodes without a file, over folders that are not
     * writable and over a folder that is already a dragged file's parent. Otherwise it accepts
     * with 2, ACTION_MOVE. A file under the cursor stands for its folder. Over empty space, or
     * when a dragged file has no parent, no decision is made.
     */
    @Override
    public final void dragOver(DropTargetDragEvent event) {
        Point location = event.getLocation();
        dragScroller.scrollToPoint(location);
        TreePath pathForLocation;
        if ((pathForLocation = getPathForLocation(location.x, location.y)) != null) {
            // dragNode is overwritten with the node under the cursor, so during a drop it holds
            // the target node, not the dragged one.
            this.dragNode = (FileNode) pathForLocation.getLastPathComponent();
            FileNode node;
            File target;
            if ((target = (node = this.dragNode).file) == null) {
                event.acceptDrag(0);
                return;
            }
            if (target.isFile()) {
                target = target.getParentFile();
            }
            if (!target.canWrite()) {
                event.acceptDrag(0);
                return;
            }
            // a drop into the folder the files already live in is refused
            File[] draggedFiles = this.transferHandler.draggedFiles;
            File[] files = draggedFiles;
            File[] files1 = draggedFiles;
            int length = draggedFiles.length;
            for (int i = 0; i < length; i++) {
                File file;
                if ((file = files1[i]).getParentFile() == null) {
                    return;
                }
                if (file.getParentFile().equals(target)) {
                    event.acceptDrag(0);
                    return;
                }
            }
            event.acceptDrag(2);
        }
    }

    @Override
    public final void drop(DropTargetDropEvent event) {
    }

    @Override
    public final void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * Returns the node last recorded by mouseDragged or dragOver.
     */
    final FileNode getDragNode() {
        return dragNode;
    }

    /**
     * Any node under the cursor is recorded along with its parent path, but only nodes whose file
     * is a regular file start a drag, exported with action 2, TransferHandler.MOVE.
     */
    @Override
    public final void mouseDragged(MouseEvent event) {
        if (!dragEnabled) {
            return;
        }
        TreePath pathForLocation;
        if ((pathForLocation = getPathForLocation(event.getX(), event.getY())) != null) {
            dragNode = (FileNode) pathForLocation.getLastPathComponent();
            dragParentPath = pathForLocation.getParentPath();
            FileNode lastPathComponent = (FileNode) pathForLocation.getLastPathComponent();
            FileNode node1 = lastPathComponent;
            FileNode node2 = lastPathComponent;
            if (lastPathComponent.file != null) {
                FileNode node3 = node1;
                if (node1.file.isFile()) {
                    transferHandler.exportAsDrag(this, event, 2);
                }
            }
        }
    }

    /**
     * Reloads the folder that contains the selected node; with no selection or the root selected,
     * nothing happens. Example: with a script folder selected, the parent is the root, so the
     * script folder list is rebuilt from the preference.
     */
    public final void refreshSelectedParent() {
        TreePath selectionPath;
        if (getSelectionPath() != null
                && (selectionPath = getSelectionPath()).getParentPath() != null) {
            ((FileTreeModel) getModel()).reloadPath(selectionPath.getParentPath());
            repaint();
        }
    }
}
