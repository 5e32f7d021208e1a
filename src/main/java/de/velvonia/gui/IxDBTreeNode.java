/*
 * Base class for connection tree nodes, holding a display name, an optional schema, an item count
 * and a lazily built popup menu. The tree shows toString, which setName and setItemCount keep in
 * step, and setItemCount asks the main controller's tree to redraw the node on the Swing event
 * thread. Four shared actions (refresh, open, close, add to favorites) are appended on the first
 * base getPopupMenu call; they act on whatever node is selected in the tree, not on the node whose
 * menu was opened. Refreshing is delegated to a NodeModule stored as the user object.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class IxDBTreeNode extends DefaultMutableTreeNode {

    /**
     * Static, so one instance of each action is shared by all nodes and added to each menu built
     * here.
     */
    protected static Action _refreshAction			= new RefreshAction();
    protected static Action _closeAction			= new CloseAction();
    protected static Action _openAction			    = new OpenAction();
    protected static Action _addToFavAction		    = new FavoriteAction();

    /**
     * -1 means no count; only non-negative counts appear in the label.
     */
    private  int itemCount 		    = -1;
    /**
     * Label returned by toString; null until setName or setItemCount runs.
     */
    private String _toString 	    = null;
    private String _name        	= null;
    private String _schema          ;

    /**
     * Keeps the generic actions from being appended twice; it is separate from any subclass flag.
     */
    private boolean _popupmenuMainActionsInitialized = false;

    protected JPopupMenu m_popupmenu = null;
    protected boolean     m_enabled = true;
    protected boolean     m_popupmenuInitialized = false;

    public IxDBTreeNode()
    {
        super();
    }

    public abstract Icon getIcon();

    public boolean isEnabled()
    {
        return this.m_enabled;
    }

    public String getName()
    {
        return this._name;
    }

    public void setName(String name) {
        this._name = name;
        this._toString = name;
    }

    public JPopupMenu getPopupMenu()
    {
        // Subclasses may fill m_popupmenu first; a separator is added only when entries already
        // exist, so a plain node's menu starts with Refresh.
        if (m_popupmenu == null) m_popupmenu = new JPopupMenu();

        if (!_popupmenuMainActionsInitialized)
        {

            _popupmenuMainActionsInitialized = true;
            // Load generic JPopupMenu actions
            if (m_popupmenu.getComponentCount() > 0) m_popupmenu.addSeparator();
            m_popupmenu.add(_refreshAction);
            m_popupmenu.add(_openAction);
            m_popupmenu.add(_closeAction);
            m_popupmenu.add(_addToFavAction);
        }


        return m_popupmenu;
    }


    public void setItemCount(int count)
    {
        this.itemCount = count;

        // E.g. name 'Tables' with count 12 gives 'Tables (12)', while a negative count restores
        // the bare name; a later setName drops the count.
        if (count >= 0)
        {
            this._toString = this._name + " (" + this.itemCount + ")";
        } else
        {
            this._toString = this._name;
        }
        // The tree refresh is queued on the Swing event thread instead of running here.
        SwingUtilities.invokeLater(() ->
                MainController.getInstance().connectionTree.refreshNode((DefaultMutableTreeNode) this));
    }


    @Override
    public String toString()
    {
        return this._toString;
    }

    public void refresh() {
        // Any user object other than a NodeModule, or none at all, makes refresh a no-op.
        if (this.getUserObject() == null || !(this.getUserObject() instanceof NodeModule)) {
            return;
        }
        NodeModule moduleToRefresh = (NodeModule) this.getUserObject();
        moduleToRefresh.refresh();
    }


    public String getSchema() {
        return _schema;
    }

    public void setSchema(String currentSchema) {
        this._schema = currentSchema;
    }

    /**
     * Schema 'app' with name 'users' gives 'app.users'; without a schema only the name is
     * returned.
     */
    public String getSchemaAndName() {
        if (_schema == null) {
            return _name;
        } else {
            return _schema +"."+_name;
        }
    }

    public void cleanChildrenState() {
        // Clears the inherited child list directly, so the node then reports no children; nothing
        // here notifies the tree model.
        this.children = null;
    }

    /**
     * The generic popup actions; each acts on the node selected in the Server Navigator.
     */
    private static IxDBTreeNode selectedNode() {
        return MainController.getInstance().connectionTree.getSelectedNode();
    }

    static final class RefreshAction extends AbstractAction {
        RefreshAction() {
            super("Refresh", IconManager.getIcon("refresh.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Acts on the tree's current selection; nothing happens when no node is selected.
            if (selectedNode() != null) selectedNode().refresh();
        }
    }

    static final class OpenAction extends AbstractAction {
        OpenAction() {
            super("Open", IconManager.getIcon("tab_open.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (selectedNode() != null) MainController.getInstance().connectionTree.openNode(selectedNode());
        }
    }

    static final class CloseAction extends AbstractAction {
        CloseAction() {
            super("Close", IconManager.getIcon("tab_close.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MainController.getInstance().connectionTree.closeNode(selectedNode());
        }
    }

    static final class FavoriteAction extends AbstractAction {
        FavoriteAction() {
            super("Add to favorites", IconManager.getIcon("show_in_favorites.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (selectedNode() != null) {
                // Stores the favorite together with the node's full path from the root.
                MainController.getInstance().getAppModel().addFavorite(selectedNode(), new TreePath(selectedNode().getPath()));
            }
        }
    }
}
