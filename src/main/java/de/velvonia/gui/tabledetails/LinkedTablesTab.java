/*
 * View for linked tables that lists each table with its schema, name, source table, source URL and
 * source driver through a LinkedTablesModel. buildPanel creates the two popup menus once each, and
 * close clears only the context menu so that the next buildPanel rebuilds it. Four action fields,
 * plus the inherited selectTop1000Action, are single instances added to both menus. The open
 * actions are created per menu, and the refresh action is created for the tree menu only.
 * loadTables installs the model with a hand-built six-column layout and reports the table count to
 * the tree node.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.actions.AddCsvFileAction;
import de.velvonia.gui.actions.RefreshAction;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Tables node for linked tables, showing their source table, URL and driver.
 */
public final class LinkedTablesTab
		extends AbstractTablesNodeView {

	/**
	 * These instances are shared by both menus, so enabling or disabling one affects the item in
	 * each menu.
	 */
	private Action addCsvFileAction = new AddCsvFileAction();
	private Action countSelectedRowsAction = new CountRowsAction(this);
	private Action dropTablesAction = new DropTablesAction(this);
	private Action exportDataAction = new ExportDataAction(this);

	/**
	 * Creates a new instance that is to be used with
	 * a list of <code>DBTable</code> elements.
	 * @param isRoot
	 */
	public LinkedTablesTab(final boolean isRoot) {
		super(isRoot);
	}

	LinkedTablesTab(final boolean isRoot, IxDBTreeNode node) {
		super(isRoot, node);
	}

	/**
	 * Builds the popup menus of the table and the tree node
	 * if not already created.
	 */
	@Override
	final void buildPanel() {
		if (this.treeMenu == null) {
			this.treeMenu = new JPopupMenu();
			// This open action builds its new tab from this view's own node, while the context
			// menu's open action below uses the node selected in the connection tree.
			this.treeMenu.add(new OpenLinkedTabAction(this));
			this.treeMenu.add(this.selectTop1000Action);
			this.treeMenu.add(this.addCsvFileAction);
			this.addScriptMenu(this.treeMenu);
			this.treeMenu.addSeparator();
			this.treeMenu.add(this.countSelectedRowsAction);
			this.treeMenu.addSeparator();
			this.treeMenu.add(this.dropTablesAction);
			this.treeMenu.add(this.exportDataAction);
			this.treeMenu.addSeparator();
			// Refresh appears only in this menu.
			this.treeMenu.add(new RefreshAction(this));
		}
		if (panel != null) {
			panel.resultPanel.setPopupMenu(this.treeMenu);
		}
		if (this.contextMenu == null) {
			this.contextMenu = new JPopupMenu();
			this.contextMenu.add(new OpenLinkedTabFromTreeAction());
			this.contextMenu.add(this.selectTop1000Action);
			this.contextMenu.add(this.addCsvFileAction);
			this.addScriptMenu(this.contextMenu);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.countSelectedRowsAction);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.dropTablesAction);
			this.contextMenu.add(this.exportDataAction);
		}
	}

	@Override
	public final void close(Session session) {
		super.close(session);
		this.contextMenu = null;
	}

	@Override
	final void loadTables(Server server, Namespace ns, boolean refreshTree, List tables) {
		// Switched off before the model swap, so the model does not replace the hand-built columns
		// below.
		panel.resultPanel.getTable2().setAutoCreateColumnsFromModel(false);

		panel.resultPanel.setTableModel(new LinkedTablesModel(tables));

		TableColumnModel tableColumnModel = new DefaultTableColumnModel();

		// The icon column is capped at 20 pixels; the five text columns follow at 50 pixels, then
		// 150 each.
		TableColumnExt tco = new TableColumnExt(0, 20);
		tco.setMaxWidth(20);

		tableColumnModel.addColumn(tco);
		tableColumnModel.addColumn(new TableColumnExt(1, 50));
		tableColumnModel.addColumn(new TableColumnExt(2, 150));
		tableColumnModel.addColumn(new TableColumnExt(3, 150));
		tableColumnModel.addColumn(new TableColumnExt(4, 150));
		tableColumnModel.addColumn(new TableColumnExt(5, 150));

		panel.resultPanel.setColumnModel(tableColumnModel);
		panel.resultPanel.updateColumnHeaders();

		// panel must already be set here; the node's item count becomes the number of linked
		// tables passed in.
		_node.setItemCount(tables.size());
		this.fireStateChanged();
		this.setTable((DBTable) null);
	}
}
