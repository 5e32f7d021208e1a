package de.velvonia.gui.globals;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.IconTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * A Panel to view the tree of one or more global variables.
 */
public final class GlobalBrowser extends AbstractNamespacePanel {
	GlobalSearchPanel searchPanel = null;

	BrowserTreeTableModel treeModel = null;

	/** The popup menu for the tree. */
	private JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Only the root node is set here. The search panel is created later in open.
	 */
	public GlobalBrowser() {
		// create a new root node
		this._node = new GlobalsTreeNode();
	}

	/**
	 * Create a new panel for a specific info node in the server
	 * 
	 * @param titleLabel label of tab
	 * @param treeNode treeNode
	 * @param connectionNode the server's node, known before the load starts
	 */
	GlobalBrowser(final String titleLabel, final IxDBTreeNode treeNode, final ConnectionTreeNode connectionNode) {
		this.init(connectionNode);
		// if we create a new Panel, it's okay to mark it as active immediately
		this._isActivated = true;
		this.searchPanel = new GlobalSearchPanel();
		// The listeners attach to searchPanel components, so the panel must exist first.
		this.registerListeners();
		// Must be set before applyFilterText, because loadQuery reads _node.getParent() as the
		// namespace.
		this._node = treeNode;
		// add to the tab list
		MainController.getInstance().addTab(titleLabel, treeNode.getIcon(), titleLabel, this.searchPanel, titleLabel);
		// The title is used as the filter. It only loads something if it starts with '^'.
		this.searchPanel.searchField.setText(titleLabel);
		this.applyFilterText();
		// enable tooltips
		ToolTipManager.sharedInstance().registerComponent(this.searchPanel.treeTable);

	}

	/**
	 * Add child nodes.
	 * 
	 * @param treeNode The <CODE>IxDBTreeNode</CODE> for which children should be added.
	 */
	@Override
	public final void addChildNodes(final IxDBTreeNode treeNode) {
		// Loads only while the node has no children. The "loading..." node added by startLoading
		// stops a second load.
		if (treeNode instanceof GlobalsTreeNode
				&& 0 == treeNode.getChildCount()) {
			this.startLoading();

		}
	}

	/**
	 * loads data for a nodes.
	 * 
	 * @param treeNode The <CODE>IxDBTreeNode</CODE> for which the data
	 * should be loaded.
	 * 
	 * @return The <CODE>JComponent</CODE> which should be inserted to the
	 * main view.
	 */
	@Override
	public final JComponent open(final IxDBTreeNode treeNode) {
		// A null node means the component is already in the tree, so the existing panel is
		// returned.
		if (null == treeNode) {
			// the tree contains already our component, it should not be reopened
			return this.searchPanel;
		}
		if (null == this.searchPanel) {
			// create a new searchPanel
			this._isActivated = true;
			this.searchPanel = new GlobalSearchPanel();
			this.registerListeners();

			// fills this search panel if necessary
			if (this._node.getChildCount() == 0
					|| !"loading...".equals(this._node.getFirstChild()
							.toString())) {
				// Returns before the query step, so this call only fills the node list.
				this.startLoading();
				return this.searchPanel;
			}
		}
		// Only IconTreeNode entries name a global to query. Failures are shown in a dialog.
		if (treeNode instanceof IconTreeNode) {
			try {
				this.loadQuery(treeNode.toString());
			} catch (Exception ex) {
				ErrorDialogHandler.showException(ex);
			}
		}
		return this.searchPanel;
	}

	/**
	 * Registers all necessary Listeners to the GUIs.
	 */
	private void registerListeners() {
		// define what happens if the start button is pressed
		this.searchPanel.startButton
				.addActionListener((final java.awt.event.ActionEvent actionEvent) -> GlobalBrowser.this
						.applyFilterText());

		// define an ModeListSelectionHandler for the right part of the
		// searchPanel area (change table content to the selected row)
		this.searchPanel.valuePanel.getSelectionModel().addListSelectionListener((final ListSelectionEvent listSelectionEvent) -> {
		    try {
		        // Intermediate events while the selection is still changing are ignored, so one
		        // selection loads once.
		        if (listSelectionEvent.getValueIsAdjusting()) {
		            return;
		        }

		        final int selectedRow = GlobalBrowser.this.searchPanel.valuePanel
		                .getSelectedRow();
		        // -1 means no row is selected. Column 0 must hold the String passed to loadQuery.
		        if (selectedRow != -1) {
		            final TableModel model = GlobalBrowser.this.searchPanel.valuePanel
		                    .getModel();
		            final String value = (String) model
		                    .getValueAt(selectedRow, 0);

		            GlobalBrowser.this.loadQuery(value);
		        }
		    } catch (Exception e) {
		        ErrorDialogHandler.showException(e);
		    }
		});

		// allow selection of multiple nodes
		this.searchPanel.treeTable
				.setSelectionMode(javax.swing.tree.TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);

		// define an TreeWillExpandListener for the left part of the
		// searchPanel area (load the children of the selected node)
		this.searchPanel.treeTable
				.addTreeWillExpandListener(new TreeWillExpandHandler(this));

		// define an TreeSelectionListener for the left part of the searchPanel
		// area (change value in the right part of the searchPanel view)
		this.searchPanel.treeTable
				.addTreeSelectionListener((final javax.swing.event.TreeSelectionEvent treeSelectionEvent) -> {
				    Component tabComponent = null;
				    try {
				        // Tab 0 is reused as the "selected node" panel. It is created on the first
				        // selection and is assumed to be a NodeValuePanel.
				        if (GlobalBrowser.this.searchPanel.tabs.getTabCount() > 0) {
				            tabComponent = GlobalBrowser.this.searchPanel.tabs
				                    .getComponentAt(0);
				        }
				    } catch (Exception e) {
				        tabComponent = null;
				        e.printStackTrace();
				    }
				    NodeValuePanel selectedNodePanel = null;
				    if (tabComponent == null) {
				        selectedNodePanel = new NodeValuePanel();
				        GlobalBrowser.this.searchPanel.tabs.add(
				                "selected node", selectedNodePanel);
				    } else {
				        selectedNodePanel = (NodeValuePanel) tabComponent;
				        if (0 != GlobalBrowser.this.searchPanel.tabs
				                .getSelectedIndex()) {
				            GlobalBrowser.this.searchPanel.tabs.setSelectedIndex(0);
				        }
				    }

				    final DefaultMutableTreeTableNode val = (DefaultMutableTreeTableNode) treeSelectionEvent
				            .getPath().getLastPathComponent();
				    // The tab is prepared and selected first. Only ValueTreeNode entries carry a
				    // value to show.
				    if (!(val instanceof ValueTreeNode)) {
				        return;
				    }

				    final ValueTreeNode vtn = (ValueTreeNode) val;

				    selectedNodePanel.nodeField.setText(vtn.value);
				    selectedNodePanel.setNodeValue(vtn.detail,
				            MainController
				                    .getInstance()
				                    .getConnectionManager()
				                    .getManager(
				                            GlobalBrowser.this._myConnectionTreeNode
				                                    .getServer()));
				});

		// Add some actions to the popup menu
		this.popupMenu.add(new OpenGlobalViewerAction(this,
				"Open in new Global-Viewer..."));
		this.popupMenu.add(new OpenValueTabAction(this,
				"Open value in new tab..."));
		this.popupMenu.add(new FilterAction(this, "Filter to this", IconManager
				.getIcon("filter.png")));
		this.popupMenu.add(new ReloadAction(this, "Reload", IconManager
				.getIcon("refresh.png")));

		// Add the popup menu to the tree nodes
		this.searchPanel.treeTable.addMouseListener(new TreePopupListener(this));
	}

	/**
	 * Shows the main popup menu, if the event is the corresponding trigger.
	 * 
	 * @param me the triggering <code>MouseEvent</code>.
	 */
	private void showPopup(final MouseEvent me) {
		// if the event shows the menu
		if (!me.isPopupTrigger()) {
			return;
		}
		this.popupMenu.show(this.searchPanel.treeTable, me.getX(), me.getY());
		// Consumed so no other listener handles the same popup trigger.
		me.consume();
	}

	/**
	 * applies the <code>searchField</code> to the filter component.
	 */
	final void applyFilterText() {
		final String searchFieldContent = this.searchPanel.searchField
				.getText();
		// Only text starting with '^' loads. Example: "^ABC" passes "ABC" to loadQuery, which puts
		// the caret back as "^ABC".
		if (searchFieldContent == null
				|| searchFieldContent.trim().length() <= 0
				|| searchFieldContent.charAt(0) != '^') {
			return;
		}

		try {
			this.loadQuery(searchFieldContent.substring(1, searchFieldContent
					.length()));
		} catch (final Exception ex) {
			ErrorDialogHandler.showException(ex);
			return;
		}
	}

	/**
	 * This method is called before a node is expanded. It loads all children of
	 * the current node.
	 * 
	 * @param treeExpansionEvent the TreeExpansionEvent which triggered this
	 * method.
	 */
	private void loadChildren(
			final TreeExpansionEvent treeExpansionEvent) {
		// check if the the globals node should be loaded too
		final DefaultMutableTreeTableNode val = (DefaultMutableTreeTableNode) treeExpansionEvent
				.getPath().getLastPathComponent();
		if (!(val instanceof ValueTreeNode)) {
			return;
		}

		// if the node is already loaded ...
		final ValueTreeNode selectedNode = (ValueTreeNode) val;
		if (selectedNode.loaded) {
			// ... do not load it again.
			return;
		}

		final Object[] nodes = treeExpansionEvent.getPath().getPath();
		final StringBuffer query = new StringBuffer();
		// Builds a subscript reference from the expanded path. Example: path [^ABC, 1, x] gives
		// "^ABC(1,x," before trimming.
		for (int i = 0; i < nodes.length; i++) {
			final Object name = nodes[i];
			if (i == 0) {
				query.append(name).append("(");
			} else {
				// append a comma after each subscript
				query.append(name).append(",");
			}
		}
		// Replaces the trailing comma, so "^ABC(1,x," becomes "^ABC(1,x)".
		String queryString = query
				.substring(0, query.length() - 1) + ")";
		// The parent of _node must be a NamespaceNode. Its string form is the namespace queried.
		final NamespaceNode namespaceNode = (NamespaceNode) this._node
				.getParent();
		final String namespace = namespaceNode.toString();
		// Throws NumberFormatException on non-numeric input. A value of 0 skips loading.
		final int maxNodes = Integer
				.parseInt(this.searchPanel.maxNodesField.getText());
		if (0 == maxNodes) {
			return;
		}

		// Marked before the worker runs, so a re-expand during the load starts no second worker.
		selectedNode.loaded = true;
		final LoadWorker worker = new LoadWorker(this, queryString, selectedNode,
				this.treeModel, namespace, maxNodes);
		worker.execute();
	}

	/**
	 * Task for loading the global nodes.
	 */
	private void startLoading() {
		final NamespaceNode namespaceNode = (NamespaceNode) this._node
				.getParent();
		final String namespace = namespaceNode.toString();
		// Add "loading..." node
		this._node.add(new IconTreeNode("loading...", IconManager
				.getIcon("global.png")));
		final GlobalNodesLoader loader = new GlobalNodesLoader(this, this._node,
				namespace);
		// Runs on the shared executor, not the event thread.
		MainController.getInstance().getExecutor().submit(loader);
	}

	/**
	 * handles a query.
	 * 
	 * @param query The global which should be shown.
	 */
	private void loadQuery(final String query) {
		final NamespaceNode namespaceNode = (NamespaceNode) this._node
				.getParent();
		final String namespace = namespaceNode.toString();

		final ValueTreeNode root = new ValueTreeNode();
		root.name = "^" + query;
		root.value = "^" + query;
		root.count = 0;
		root.setUserObject(root.name);
		// Each query gets a new model, replacing the tree shown before.
		this.treeModel = new BrowserTreeTableModel(root);
		// update filter
		this.searchPanel.searchField.setText(root.name);

		final int maxNodes = Integer
				.parseInt(this.searchPanel.maxNodesField.getText());
		if (0 == maxNodes) {
			return;
		}
		// load the "root" node
		final LoadWorker worker = new LoadWorker(this, root.name, root, this.treeModel,
				namespace, maxNodes);
		worker.execute();

		// create root node
		this.searchPanel.treeTable.setRootVisible(true);
		this.searchPanel.treeTable.setTreeTableModel(this.treeModel);
		this.searchPanel.treeTable.setTreeCellRenderer(new NodeRenderer());

	}

	/**
	 * remove used objects
	 */
	@Override
	public final void close(final Session session) {
		// A null panel means the browser is closed or was never opened. Calling close again is a
		// no-op, and open recreates the panel.
		if (null == this.searchPanel) {
			return;
		}

		this.searchPanel.valuePanel.clear();
		this.searchPanel = null;
		this.treeModel = null;
		this._node.removeAllChildren();
		this._node.setItemCount(-1);
	}

	@Override
	public final String toString() {
		return "Global Browser";
	}

	/**
	 * Loads the subscripts below one node: each child gets its subscript as name and user
	 * object, its full reference as value and its data as detail.
	 */
	static final class LoadWorker extends SwingWorker<List<ValueTreeNode>, Object> {
		private final GlobalBrowser owner;
		private final String reference;
		private final ValueTreeNode parent;
		private final BrowserTreeTableModel model;
		private final String namespace;
		private final int maxNodes;

		LoadWorker(GlobalBrowser owner, String reference, ValueTreeNode parent, BrowserTreeTableModel model,
				String namespace, int maxNodes) {
			this.owner = owner;
			this.reference = reference;
			this.parent = parent;
			this.model = model;
			this.namespace = namespace;
			this.maxNodes = maxNodes;
		}

		@Override
		protected List<ValueTreeNode> doInBackground() throws Exception {
			IDbManager manager = MainController.getInstance().getConnectionManager()
					.getManager(owner._myConnectionTreeNode.getServer());
			List<ValueTreeNode> children = new ArrayList<ValueTreeNode>();
			try (ResultSet rs = manager.getGlobalNodes(namespace, reference, maxNodes)) {
				while (rs.next()) {
					ValueTreeNode child = new ValueTreeNode(rs.getString(1), rs.getString(3), rs.getString(2), null, null);
					child.count = rs.getInt(4);
					child.setUserObject(rs.getString(1));
					if (child.count == 0) {
						// no subscripts below: nothing to expand
						child.remove(child.loadingNode);
						child.loaded = true;
					}
					children.add(child);
				}
			}
			return children;
		}

		@Override
		protected void done() {
			try {
				List<ValueTreeNode> children = get();
				parent.remove(parent.loadingNode);
				for (ValueTreeNode child : children) {
					parent.add(child);
				}
				parent.count = children.size();
				parent.loaded = true;
				model.fireStructureChanged(parent);
			} catch (Exception e) {
				parent.loaded = false;
				ErrorDialogHandler.showException(e);
			}
		}
	}

	/**
	 * Loads the children of a node before it expands.
	 */
	static final class TreeWillExpandHandler implements TreeWillExpandListener {
		private final GlobalBrowser owner;

		TreeWillExpandHandler(GlobalBrowser owner) {
			this.owner = owner;
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event) {
			owner.loadChildren(event);
		}

		@Override
		public void treeWillCollapse(TreeExpansionEvent event) {
		}
	}

	/**
	 * Shows the popup menu of the tree.
	 */
	static final class TreePopupListener extends MouseAdapter {
		private final GlobalBrowser owner;

		TreePopupListener(GlobalBrowser owner) {
			this.owner = owner;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			owner.showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			owner.showPopup(e);
		}
	}
}
