/*
 * Tables view that lists DBTable rows in a result panel and offers two popup menus with open,
 * select, script, count, import, tasks, export, mapping and drop actions. buildPanel creates each
 * menu once and installs treeMenu on the result panel. close discards only contextMenu, so the
 * next buildPanel rebuilds it. loadTables swaps in a TablesModel with a fixed column layout and
 * passes the row count to the tree node.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

/**
 * This concrete implementation of the <code>AbstractTablesNodeView</code> class
 * displays a list of <code>DBTable</code> elements in a table.
 */
public final class TablesTab
		extends AbstractTablesNodeView {

	/**
	 * Creates a new instance that is to be used with
	 * a list of <code>DBTable</code> elements.
	 * @param isRoot
	 */
	public TablesTab(final boolean isRoot) {
		super(isRoot);
	}

	TablesTab(final boolean isRoot, IxDBTreeNode node) {
		super(isRoot, node);
	}

	@Override
	public final boolean usesRootNode() {

		return this.isRootNode;
	}

	/**
	 * Builds the popup menus of the table and the tree node
	 * if not already created.
	 */
	@Override
	final void buildPanel() {
		if (this.treeMenu == null) {
			this.treeMenu = new JPopupMenu();
			this.treeMenu.add(new OpenTablesTabAction());
			this.treeMenu.add(new SelectTop1000Action(this));

			this.addScriptMenu(this.treeMenu);
			this.treeMenu.add(new CountRowsAction(this));
			this.treeMenu.addSeparator();
			this.treeMenu.add(new ImportDataAction(this));
			this.addTasksMenu(this.treeMenu);
			this.treeMenu.addSeparator();
			this.treeMenu.add(new ExportDataAction(this));
			this.treeMenu.add(new CreateMappedAction(this));
			this.treeMenu.add(new DropTablesAction(this));
		}
		// The result panel may not exist yet; the menu is then built but installed only when
		// buildPanel runs again with a panel present.
		if (panel != null) {
			panel.resultPanel.setPopupMenu(this.treeMenu);
		}
		if (this.contextMenu == null) {
			// Each menu gets its own action instances, so no action object is shared between the
			// two menus.
			this.contextMenu = new JPopupMenu();

			this.contextMenu.add(new OpenTablesTabAction());
			this.contextMenu.add(new SelectTop1000Action(this));

			this.addScriptMenu(this.contextMenu);
			this.contextMenu.add(new CountRowsAction(this));
			this.contextMenu.addSeparator();
			this.contextMenu.add(new ImportDataAction(this));
			this.addTasksMenu(this.contextMenu);
			this.contextMenu.addSeparator();
			this.contextMenu.add(new ExportDataAction(this));
			this.contextMenu.add(new CreateMappedAction(this));
			this.contextMenu.add(new DropTablesAction(this));
		}
	}

	private void addTasksMenu(JPopupMenu menu) {
		JMenu tasksMenu = new JMenu("Tasks");
		tasksMenu.add(new TasksMenuAction(this));
		menu.add(tasksMenu);
	}

	@Override
	public final void close(Session session) {
		super.close(session);
		this.contextMenu = null;
	}

	@Override
	final void loadTables(Server server, Namespace ns, boolean refreshTree, List tables) {
		// Switched off first, so neither the model swap nor later structure changes in the model
		// replace the hand-built columns below.
		panel.resultPanel.getTable2().setAutoCreateColumnsFromModel(false);

		panel.resultPanel.setTableModel(new TablesModel(tables));

		TableColumnModel tableColumnModel = new DefaultTableColumnModel();

		// Column widths by model index: icon fixed at 20, schema 50, name 150, row count 50,
		// remarks 150.
		TableColumnExt tco = new TableColumnExt(0, 20);
		tco.setMaxWidth(20);
		tableColumnModel.addColumn(tco);

		tableColumnModel.addColumn(new TableColumnExt(1, 50));
		tableColumnModel.addColumn(new TableColumnExt(2, 150));
		tableColumnModel.addColumn(new TableColumnExt(3, 50));
		tableColumnModel.addColumn(new TableColumnExt(4, 150));

		panel.resultPanel.setColumnModel(tableColumnModel);
		panel.resultPanel.updateColumnHeaders();

		// panel must be set before loadTables runs; the node's item count becomes the number of
		// tables loaded.
		_node.setItemCount(tables.size());
		this.fireStateChanged();
		this.setTable((DBTable) null);
	}

	@Override
	public final ConnectionTreeNode getConnectionNode() {
		return this._myConnectionTreeNode;
	}
}
