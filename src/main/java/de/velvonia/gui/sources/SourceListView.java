/*
 * Panel for a namespace tree entry that lists source items in a table and shows the selected
 * item's code below it. open builds the split pane once, wires the up button, search field,
 * double-click and selection listeners, and queues the first load. Later calls to open return the
 * same panel. List loads run as RoutineListLoader tasks on the controller's executor, while
 * selecting a code item starts a SourceCodeLoader. close detaches the mouse listeners and drops
 * the panel, so the next open builds a new one.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces2.NamespaceNode;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

public final class SourceListView extends AbstractNamespacePanel {

	
	/**
	 * Null until the first open with a parent node, and null again after close; the listeners
	 * reach it through the owner.
	 */
	SourcesSplitPane panel = null;
	/**
	 * Namespace name taken from the tree node's parent; every loader receives it as the target
	 * schema.
	 */
	String parentName;
	
	public SourceListView() {
		_node = new SourcesNode();
	}
	
	@Override
	public final JComponent open(IxDBTreeNode parentNode) {
		// A null parent only returns the current panel, which is still null if the view was never
		// opened.
		if (parentNode == null) {
			return panel;
		}
		
		if (panel == null) {
			_isActivated = true;
			panel = new SourcesSplitPane();
			
			panel.sourceList.disableAutoFit(false);
			
			// up button in toolbar
			final SourceListView _this = this;
			UpAction upAction = new UpAction(_this, "UP", IconManager.getIcon("arrow_up.png"));
			panel.toolBar.add(upAction);
			
			panel.toolBar.add(panel.searchField);
			
			// find action
			panel.searchField.setCancelAction(
				event -> {
					// Cancelling the search clears the text and reloads with a null filter,
					// matching the unfiltered initial load.
					panel.searchField.setText("");
					Server server = _myConnectionTreeNode.getServer();
					RoutineListLoader r = new RoutineListLoader(_this, server, _this.parentName, null);
					MainController.getInstance().getExecutor().submit(r);
				}
			);
			
			panel.searchField.setFindAction(
				event -> {
					Server server = _myConnectionTreeNode.getServer();
					RoutineListLoader r = new RoutineListLoader(_this, server, _this.parentName, panel.searchField.getText());
					MainController.getInstance().getExecutor().submit(r);
				}
			);
			
			panel.sourceList.getTable2().addMouseListener(new ListDoubleClickListener(_this));
			
			// source list selection
			panel.sourceList.getSelectionModel().addListSelectionListener(
				event -> {
					try {
						// Waits until the selection stops adjusting, so one click starts one load.
						// The returned row is used directly as the model index for getItem.
						if (!event.getValueIsAdjusting()) {
							int row = -1;
							if ((row = _this.panel.sourceList.getSelectedModelRow()) != -1) {
								SourceItemTableModel model = (SourceItemTableModel) _this.panel.sourceList.getTableModel();
								DBSourceItem item = model.getItem(row);
								// Only these type codes load source text. Other codes, such as 9
								// and 10, which double-click handles, are ignored here. This
								// loader is started with execute() rather than submitted to the
								// executor.
								if (item.getType() == 4 ||
									item.getType() == 2 ||
									item.getType() == 0 ||
									item.getType() == 13 ||
									item.getType() == 11 ||
									item.getType() == 1 ||
									item.getType() == 5) {
									Server server = _myConnectionTreeNode.getServer();
									SourceCodeLoader scl = new SourceCodeLoader(_this, server, _this.parentName, item.getName());
									scl.execute();
								}
							}
						}
					} catch (Exception e) {
						ErrorDialogHandler.showException(e);
					}
				}
			);
			
			// The cast requires the parent to be a NamespaceNode. The first load is queued with
			// invokeLater so it runs after open has returned its panel.
			parentName = ((NamespaceNode)_node.getParent()).toString(); 
			SwingUtilities.invokeLater(this::reloadRoutines);
		}
		
		return panel;
	}

	/**
	 * Called from {@link ListDoubleClickListener} on a double click in the source list.
	 */
	final void handleDoubleClick(final MouseEvent e) {
		final JXTable table = (JXTable) e.getSource();
		final int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint returns -1 when the click lands below the last row or outside the table, so
		// nothing is loaded.
		if (row == -1) {
			return;
		}
		
		
		SourceItemTableModel model = (SourceItemTableModel) table.getModel();
		// The view row is converted to a model index first, so a sorted table still yields the
		// clicked item.
		DBSourceItem item = model.getItem(table.convertRowIndexToModel(row));
		
		// Types 9 and 10 narrow the filter into the clicked item. Empty filter and item "Util"
		// give "Util.*"; filter "App" or "App.*" and item "Core" give "App.Core.*".
		if (item.getType() == 9 || item.getType() == 10) {
			Server server = _myConnectionTreeNode.getServer();
			String filter = panel.searchField.getText();			
			String itemName = item.getName();
			String separator;
			
			if (filter != null && filter.length() > 0) {
				if (filter.contains("/")) {
					separator = "/";
				} else {
					separator = ".";
				}
			} else {
				if (itemName.contains("/")) {
					separator = "/";
				} else {
					separator = ".";
				}
			}
			
			// Removes a trailing separator plus "*" so the item is appended to the bare prefix,
			// not after the wildcard.
			if (filter != null && filter.endsWith(separator + "*")) {
				filter = filter.substring(0, filter.length() - 2);
			}
			if (filter == null || filter.length() == 0) {
				filter = itemName + separator + "*";
			} else {
				filter = filter + separator + itemName + separator + "*";
			}
			panel.searchField.setText(filter);
			RoutineListLoader r = new RoutineListLoader(this, server, parentName, filter);
			MainController.getInstance().getExecutor().submit(r);
		}
	}
	
	/**
	 * Reloads the routine list in target schema of this view.
	 */
	private void reloadRoutines() {
		// No load is started while parentName is still null.
		if (parentName != null) {
			Server server = _myConnectionTreeNode.getServer();
			RoutineListLoader r = new RoutineListLoader(this, server, parentName);
			MainController.getInstance().getExecutor().submit(r);
		}
	}
	
	@Override
	public final void close(Session session) {
		if (panel == null) {
			return;
		}
		
		// Mouse listeners are removed before the panel is dropped; the next open builds a new
		// panel and registers fresh listeners.
		panel.sourceList.clearMouseListeners();
		panel = null;
	}
	
	@Override
	public final String toString() {
		return "Sources";
	}

}
