/*
 * Drives the table detail tabs for one DBTable at a time. The constructor builds the popup menus
 * and hooks listeners and actions onto the TableInfoTabs view, and setTable picks the table and
 * loads the selected tab. loadSelectedTab fills only the selected tab, at most once per table,
 * either directly or by starting a background worker for that tab index. The filter actions turn
 * the selected cells into a SQL condition in the filter field, and runFilterQuery hands that text
 * to a FilterQueryWorker. Workers and actions call back into its package-visible fields and
 * methods, and the connection comes from getConnectionDetail, which reopens it when it is closed.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;
import de.velvonia.metaengine.schema.DBTrigger;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import lombok.SneakyThrows;

import org.netbeans.api.progress.BaseProgressUtils;

import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;

final class TableDetailPresenter {
	/**
	 * The same reload listener is registered on both the reload button and the apply-filter
	 * button, so both take one path.
	 */
	private ToolbarActionListener reloadListener = new ToolbarActionListener(this);
	private EditToggleListener editToggleListener = new EditToggleListener(this);
	private RestoreValuesListener rollbackListener = new RestoreValuesListener(this);
	private SaveDataListener commitListener = new SaveDataListener(this);
	private DeleteRowListener deleteRowListener = new DeleteRowListener(this);
	private AddRowListener addRowListener = new AddRowListener(this);
	/**
	 * Has one slot for each tab index from 0 to 12. A slot is set once that tab's table or column
	 * model has been built, so later loads only swap the data. It is never reset when the table
	 * changes.
	 */
	boolean[] tabDataLoaded = new boolean[13];
	/**
	 * Has one slot for each tab index. A slot is set once loadSelectedTab has started loading that
	 * tab for the current table. assignTable and resetTabLoadState replace the array so that every
	 * tab loads again.
	 */
	private boolean[] tabLoaded = new boolean[13];
	/** True while a FilterQueryWorker loads the data tab; afterDataLoad runs once it has shown the rows. */
	boolean dataLoading;
	Runnable afterDataLoad;
	private KeyReleaseFilterListener maxCharsKeyListener = new KeyReleaseFilterListener(this);
	private KeyReleaseSearchListener maxRowsKeyListener = new KeyReleaseSearchListener(this);
	private JPopupMenu triggersPopupMenu;
	private JPopupMenu columnsPopupMenu;
	private JPopupMenu filterPopupMenu;
	private RefreshChangeListener tabChangeListener = new RefreshChangeListener(this);
	DBTable table;
	/**
	 * Cached connection, replaced by getConnectionDetail when it is null or closed.
	 * appendQualifiedName reads this field directly, so getConnectionDetail must be called first.
	 */
	IConnectionDetail connectionDetail;
	/**
	 * When true, buildScript asks the connection manager for the DDL text instead of scripting the
	 * table with ObjectScripter.
	 */
	private boolean useDdlQuery;
	private Action notEndsWithFilterAction = new NotEndsWithFilterAction(this);
	private Action endsWithFilterAction = new EndsWithFilterAction(this);
	private Action notContainsFilterAction = new NotContainsFilterAction(this);
	private Action containsFilterAction = new ContainsFilterAction(this);
	private Action equalsFilterAction = new EqualsFilterAction(this);
	private Action notEqualFilterAction = new NotEqualFilterAction(this);
	private Action beginsWithFilterAction = new BeginsWithFilterAction(this);
	private Action notBeginsWithFilterAction = new NotBeginsWithFilterAction(this);
	private Action filterBySelectionAction = new FilterBySelectionAction(this);
	private Action excludeSelectionFilterAction = new ExcludeSelectionFilterAction(this);
	private Action editColumnDescriptionAction = new EditColumnDescriptionAction(this);
	private Action createTriggerAction = new CreateTriggerAction(this);
	private Action editTriggerAction = new EditTriggerAction(this);
	private Action dropTriggerAction = new DropTriggerAction(this);
	/**
	 * Created on first use by getDependencyLoader and reused after that.
	 */
	private TriggerEditorDialog triggerEditorDialog;
	TableInfoTabs detailTabs;
	Server server;
	String connectionName;

	TableDetailPresenter(boolean useDdlQuery, Server server, String connectionName, TableInfoTabs tabs) {
		this.useDdlQuery = useDdlQuery;
		this.detailTabs = tabs;
		this.server = server;
		this.connectionName = connectionName;
		
		// Edit mode starts off: commit, rollback, add and delete are disabled, and the max rows
		// field is enabled.
		setEditControlsEnabled(false);
		
		this.filterPopupMenu = new JPopupMenu();
		this.filterPopupMenu.add(this.filterBySelectionAction);
		this.filterPopupMenu.add(this.excludeSelectionFilterAction);
		JMenu menu = new JMenu("Text filter");
		menu.setIcon(IconManager.getIcon("filterIdentified.png"));
		menu.add(this.equalsFilterAction);
		menu.add(this.notEqualFilterAction);
		menu.add(this.beginsWithFilterAction);
		menu.add(this.notBeginsWithFilterAction);
		menu.add(this.containsFilterAction);
		menu.add(this.notContainsFilterAction);
		menu.add(this.endsWithFilterAction);
		menu.add(this.notEndsWithFilterAction);
		this.filterPopupMenu.add(menu);
		// "SmallIcon" is the key behind Action.SMALL_ICON, so the menu item shows this icon.
		RemoveFilterAction removeFilterAction = new RemoveFilterAction(this, "Remove filter");
		removeFilterAction.putValue("SmallIcon", IconManager.getIcon("filter_clear.png"));
		this.filterPopupMenu.add(removeFilterAction);
		this.detailTabs.dataTable.setPopupMenu(this.filterPopupMenu);
		this.detailTabs.dataPanel.editToggleButton.addActionListener(this.editToggleListener);
		this.detailTabs.dataPanel.reloadButton.addActionListener(this.reloadListener);
		this.triggersPopupMenu = new JPopupMenu();
		this.triggersPopupMenu.add(this.createTriggerAction);
		this.triggersPopupMenu.add(this.editTriggerAction);
		this.triggersPopupMenu.add(this.dropTriggerAction);
		this.detailTabs.triggersPanel.setPopupMenu(this.triggersPopupMenu);
		this.columnsPopupMenu = new JPopupMenu();
		this.columnsPopupMenu.add(this.editColumnDescriptionAction);
		this.detailTabs.columnsPanel.setPopupMenu(this.columnsPopupMenu);
		tabs.dataPanel.maxRowsField.addKeyListener(this.maxRowsKeyListener);
		this.detailTabs.dataPanel.maxCharsField.addKeyListener(this.maxCharsKeyListener);
		this.detailTabs.dataPanel.addRowButton.addActionListener(this.addRowListener);
		this.detailTabs.dataPanel.deleteRowButton.addActionListener(this.deleteRowListener);
		this.detailTabs.dataPanel.commitButton.addActionListener(this.commitListener);
		this.detailTabs.dataPanel.rollbackButton.addActionListener(this.rollbackListener);
		this.detailTabs.addChangeListener(this.tabChangeListener);
		this.detailTabs.dataPanel.applyFilterButton.addActionListener(this.reloadListener);
		// Max rows is read from the MAXROWS2 preference with a default of 1000. applyMaxRows then
		// checks it, colours the field and stores it back.
		String preferredRowCountText = MainController.preferences.get("MAXROWS2", "1000");
		tabs.dataPanel.maxRowsField.setText(preferredRowCountText);
		this.applyMaxRows();
		// An empty max chars setting does not parse, so applyMaxChars treats it as 0 and leaves
		// the field without highlight.
		String preferredMaxCharsText = MainController.preferences.get("MAXCHARS2", "");
		tabs.dataPanel.maxCharsField.setText(preferredMaxCharsText);
		this.applyMaxChars();
	}

	/**
	 * The four edit buttons switch together and the max rows field switches the opposite way, so
	 * the row limit cannot be changed while editing is on.
	 */
	final void setEditControlsEnabled(boolean activaded) {
		this.detailTabs.dataPanel.commitButton.setEnabled(activaded);
		this.detailTabs.dataPanel.rollbackButton.setEnabled(activaded);
		this.detailTabs.dataPanel.addRowButton.setEnabled(activaded);
		this.detailTabs.dataPanel.deleteRowButton.setEnabled(activaded);
		this.detailTabs.dataPanel.maxRowsLabel.setEnabled(!activaded);
		this.detailTabs.dataPanel.maxRowsField.setEnabled(!activaded);
	}

	/**
	 * NOT IN and IN filters take no pattern, so each selected value is written as a plain literal.
	 */
	final void applyNotInFilter() {
		this.buildFilterClause("NOT IN", null);
	}

	final void applyInFilter() {
		this.buildFilterClause("IN", null);
	}

	/**
	 * One comparison cannot hold several rows. With more than one selected row, "=" becomes IN and
	 * any other operator becomes NOT IN. For example, "<>" with rows 2 and 5 selected gives NOT IN
	 * (v2,v5).
	 */
	private void applyOperatorFilter(String operator) {
		if (this.detailTabs.dataTable.getSelectedModelRows().length > 1) {
			operator = "=".equals(operator) ? "IN" : "NOT IN";
		}
		this.buildFilterClause(operator, null);
	}

	/**
	 * Writes one "column operator (values)" group for each selected column, joined with AND. Each
	 * group lists that column's values from every selected row. For example, a string column NAME
	 * and a number column ID over two rows with IN give NAME IN ('a','b') AND ID IN (1,2), with
	 * each name as quoteObjectname returns it.
	 */
	final void buildFilterClause(String operator, String pattern) {
		int[] selectedRows = this.detailTabs.dataTable.getSelectedModelRows();
		int[] selectedColumns = this.detailTabs.dataTable.getTable2().getSelectedColumns();
		boolean usePattern = pattern != null;
		TableModel tableModel = this.detailTabs.dataTable.getTableModel();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < selectedColumns.length; ++i) {
			// Selected columns come as view indices, and converting them keeps the right model
			// column after the user reorders columns. The rows are already model indices.
			int column = this.detailTabs.dataTable.getTable2().convertColumnIndexToModel(selectedColumns[i]);
			// quoted as the database needs it (MariaDB reads "name" as a string)
			String columnName = this.getConnectionDetail().getWbConnection().getMetadata().quoteObjectname(tableModel.getColumnName(column));
			// Only columns whose model class is exactly String get quoted literals. Every other
			// value is appended as it is, so a null value becomes the word null.
			boolean isStringColumn = tableModel.getColumnClass(column).equals(String.class);
			if (i > 0) {
				stringBuilder.append(" AND ");
			}
			stringBuilder.append(columnName).append(" ").append(operator).append(" (");
			for (int j = 0; j < selectedRows.length; ++j) {
				int row = selectedRows[j];
				Object value = tableModel.getValueAt(row, column);
				if (j > 0) {
					stringBuilder.append(",");
				}
				if (isStringColumn) {
					// quotes inside the value are doubled to keep the SQL literal intact
					String literal = String.valueOf(value).replace("'", "''");
					// The pattern picks where the wildcard goes: "%" puts it after the value
					// (begins with), "%%" on both sides (contains) and "%%%" before it (ends
					// with). For example, value ab with "%%" gives '%ab%'.
					if (usePattern) {
						if (pattern.equals("%")) {
							stringBuilder.append("'").append(literal).append("%'");
							continue;
						}
						if (pattern.equals("%%")) {
							stringBuilder.append("'%").append(literal).append("%'");
							continue;
						}
						if (pattern.equals("%%%")) {
							stringBuilder.append("'%").append(literal).append("'");
							continue;
						}
						continue;
					}
					stringBuilder.append("'").append(literal).append("'");
					continue;
				}
				stringBuilder.append(value);
			}
			stringBuilder.append(")");
		}
		// The condition is put into the filter field, where the user can see and edit it, and
		// runFilterQuery reads it back from there.
		this.detailTabs.dataPanel.filterField.setText(stringBuilder.toString());
		this.runFilterQuery();
	}

	final void clearFilterText() {
		this.detailTabs.dataPanel.filterField.setText("");
		this.runFilterQuery();
	}

	/**
	 * Returns at once when no table is set or the selected tab is already flagged. Otherwise it
	 * fills the tab by its index and then sets the flag. If an exception escapes before the end,
	 * the flag stays unset and the next selection tries again.
	 */
	final synchronized void loadSelectedTab() throws SQLException {
		int selectedIndex = this.detailTabs.getSelectedIndex();
		if (this.tabLoaded[selectedIndex] || this.table == null) {
			return;
		}
		this.detailTabs.infoPane.setTitle(this.table.getQualifiedName());
		// The first load of any tab clears the filter field, so the data tab starts unfiltered for
		// a new table.
		this.detailTabs.dataPanel.filterField.setText("");
		if (selectedIndex == 0) {
			// JDBC detail data is filled only once for each DBTable object, because the flag is
			// kept on the table.
			if (!this.table.areJDBCDetailDataLoaded()) {
				IConnectionDetail detail = this.getConnectionDetail();
				this.table.fillJDBCDetailData(detail.getWbConnection().getMetadata().getJdbcMetaData());
			}
			// A new ColumnTableModel is set on every load, while the column model is created only
			// the first time (tabDataLoaded[0]) and then kept for later tables.
			List columns = this.table.getColumns();
			this.detailTabs.columnsPanel.setTableModel(new ColumnTableModel(columns));
			if (!this.tabDataLoaded[selectedIndex]) {
				this.detailTabs.columnsPanel.setColumnModel(ColumnTableModel.createColumnModel());
				this.tabDataLoaded[selectedIndex] = true;
			}
			// The extra column details come from a background worker only for non-JDBC servers,
			// and only until the table reports them as loaded.
			if (!this.server.isJDBCConnection() && !this.table.areColumnsDetailsLoaded()) {
				BackgroundTask backgroundTask = new ColumnDetailsWorker(this);
				// runOffEventDispatchThread runs the task off the event thread with a progress
				// indicator, and the task's cancel flag is set if the user cancels it.
				BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading column deatils for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
			}
		} else if (selectedIndex == 1) {
			this.runFilterQuery();
		} else if (selectedIndex == 2) {
			BackgroundTask backgroundTask = new ColumnsLoadWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading caché columns for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 3) {
			// A negative row count means no count is known. A count of 0 or more is shown at once.
			// Otherwise -2 is stored while a RowCountWorker counts. After a failed count (-3), the
			// next load of this tab counts again.
			if (this.table.getRowcount() >= 0L) {
				String rowCountText = NumberFormat.getNumberInstance().format(this.table.getRowcount());
				this.detailTabs.rowCountPanel.rowCountValue.setText(rowCountText);
			} else {
				this.table.setRowcount(-2L);
				RowCountWorker rowCountWorker = new RowCountWorker(this, selectedIndex);
				((SwingWorker) rowCountWorker).execute();
			}
		} else if (selectedIndex == 4) {
			BackgroundTask backgroundTask = new PrimaryKeysWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading primary key details for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 5) {
			BackgroundTask backgroundTask = new ForeignKeysWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading keys for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 6) {
			BackgroundTask backgroundTask = new IndexInfoWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading indices for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 7) {
			BackgroundTask backgroundTask = new DdlWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading caché indices for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 8) {
			BackgroundTask backgroundTask = new TriggersWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading trigger for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 9) {
			BackgroundTask backgroundTask = new PrivilegesWorker(this, selectedIndex);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading privileges for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 10) {
			// Constraints are read on the calling thread, so a failure here leaves this tab's flag
			// unset.
			ResultSet constraints = (ResultSet) MainController.getInstance().getConnectionManager().getMetaEngine(this.server).getConstraints(this.connectionName, this.schemaOrCatalog(this.getConnectionDetail().getConnection()), this.table.getName());
			this.showResultSet(this.detailTabs.constraintsPanel, selectedIndex, constraints);
		} else if (selectedIndex == 11) {
			BackgroundTask backgroundTask = new SourceLoadWorker(this);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading source for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		} else if (selectedIndex == 12) {
			BackgroundTask backgroundTask = new StorageDetailsWorker(this);
			BaseProgressUtils.runOffEventDispatchThread(backgroundTask, "loading storage details for " + (this.table != null ? this.table.getQualifiedName() : "?"), backgroundTask.getCancelFlag(), false);
		}
		// The flag is set as soon as the load has started, not when a worker finishes, so coming
		// back to the tab while a worker runs does not start a second one.
		this.tabLoaded[selectedIndex] = true;
	}

	/**
	 * Does nothing while no table is set. Otherwise the filter text is read now, on the calling
	 * thread, and handed to a new FilterQueryWorker, so edits made later do not change this run.
	 */
	final synchronized void runFilterQuery() {
		if (this.table == null) {
			return;
		}
		String filterText = this.detailTabs.dataPanel.filterField.getText();
		FilterQueryWorker filterQueryWorker = new FilterQueryWorker(this, filterText);
		this.dataLoading = true;
		((SwingWorker) filterQueryWorker).execute();
	}

	/**
	 * A WHERE clause is added only for a filter that is not blank, and the filter text is appended
	 * untrimmed. For example, schema S, table T and filter ID = 1 give SELECT * FROM S.T WHERE ID
	 * = 1, with each name as quoteObjectname returns it.
	 */
	final String buildSelect(String filter) {
		StringBuilder stringBuilder = new StringBuilder("SELECT * FROM ");
		// This call is made so that connectionDetail is open before appendQualifiedName reads the
		// field.
		this.getConnectionDetail();
		this.appendQualifiedName(stringBuilder);
		if (filter != null && filter.trim().length() > 0) {
			stringBuilder.append(" WHERE ").append(filter);
		}
		return stringBuilder.toString();
	}

	/**
	 * Without a schema only the quoted table name is written. Otherwise the schema and the name
	 * are quoted separately and joined with a dot.
	 */
	private void appendQualifiedName(StringBuilder stringBuilder) {
		if (this.table.getSchema() == null) {
			stringBuilder.append(this.connectionDetail.getWbConnection().getMetadata().quoteObjectname(this.table.getName()));
			return;
		}
		stringBuilder.append(this.connectionDetail.getWbConnection().getMetadata().quoteObjectname(this.table.getSchema()));
		stringBuilder.append(".");
		stringBuilder.append(this.connectionDetail.getWbConnection().getMetadata().quoteObjectname(this.table.getName()));
	}

	/**
	 * A null result set leaves the panel as it is. The first result for a tab index sets up the
	 * panel and fits the column widths, and later results only go through setDataStore without
	 * refitting.
	 */
	final void showResultSet(ResultTablePanel resultTablePanel, int tabIndex, ResultSet resultSet) throws SQLException {
		if (resultSet == null) {
			return;
		}
		if (this.tabDataLoaded[tabIndex]) {
			resultTablePanel.setDataStore(resultSet, false);
			return;
		}
		resultTablePanel.setResultSet(resultSet);
		resultTablePanel.fitColumnsToData();
		this.tabDataLoaded[tabIndex] = true;
	}

	/**
	 * A null table clears the current table and the tab flags without loading anything. Otherwise
	 * edit mode is switched off, the flags are reset and the selected tab loads. Load errors are
	 * shown in a dialog, not thrown.
	 */
	final void setTable(DBTable table) {
		if (table == null) {
			this.assignTable((DBTable) null);
			return;
		}
		this.detailTabs.dataPanel.editToggleButton.setSelected(false);
		this.setEditControlsEnabled(false);
		this.assignTable(table);
		try {
			this.loadSelectedTab();
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
	}

	/**
	 * A fresh array marks every tab as not loaded for the new table. tabDataLoaded is not touched.
	 */
	private void assignTable(DBTable table) {
		this.table = table;
		this.tabLoaded = new boolean[13];
	}

	/**
	 * Blank text gives 0 and text that does not parse is replaced by 200. A positive limit colours
	 * the field with the textHighlight colour of the look and feel; 0 or a negative number takes
	 * the filter field's background.
	 */
	final void applyMaxRows() {
		int maxRows = 0;
		String text = null;
		try {
			text = this.detailTabs.dataPanel.maxRowsField.getText();
			if (text != null && text.trim().length() > 0) {
				maxRows = Integer.parseInt(text);
			}
		} catch (Exception exception) {
			this.detailTabs.dataPanel.maxRowsField.setText("200");
			maxRows = 200;
		}
		if (maxRows > 0) {
			Color color = UIManager.getColor("textHighlight");
			this.detailTabs.dataPanel.maxRowsField.setBackground(color);
		} else {
			this.detailTabs.dataPanel.maxRowsField.setBackground(this.detailTabs.dataPanel.filterField.getBackground());
		}
		// The field's text, as read before parsing, is saved as MAXROWS2.
		MainController.preferences.put("MAXROWS2", text);
	}

	/**
	 * Any text that does not parse, including an empty field, counts as 0. Only a positive value
	 * colours the field, and the text is stored as MAXCHARS2 as it was read.
	 */
	final void applyMaxChars() {
		int maxChars;
		String text = null;
		try {
			text = this.detailTabs.dataPanel.maxCharsField.getText();
			maxChars = Integer.parseInt(text);
		} catch (Exception exception) {
			maxChars = 0;
		}
		if (maxChars > 0) {
			Color color = UIManager.getColor("textHighlight");
			this.detailTabs.dataPanel.maxCharsField.setBackground(color);
		} else {
			this.detailTabs.dataPanel.maxCharsField.setBackground(this.detailTabs.dataPanel.filterField.getBackground());
		}
		MainController.getInstance();
		MainController.preferences.put("MAXCHARS2", text);
	}

	/**
	 * Makes every tab load again the next time it is selected, for the same table. tabDataLoaded
	 * is not changed.
	 */
	public final void resetTabLoadState() {
		this.tabLoaded = new boolean[13];
	}

	/**
	 * Does nothing when no row is selected, no column is found or the dialog is cancelled. The
	 * dialog starts with the current description. The column name is quoted before it goes to the
	 * meta engine, and failures are shown in a dialog.
	 */
	final void editColumnDescription() {
		int row = this.detailTabs.columnsPanel.getSelectedModelRow();
		if (row == -1) {
			return;
		}
		ColumnTableModel columnTableModel = (ColumnTableModel) this.detailTabs.columnsPanel.getTableModel();
		DBTableColumn column = columnTableModel.getColumnAt(row);
		if (column == null) {
			return;
		}
		String description = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Please insert description", column.getDescription());
		if (description == null) {
			return;
		}
		try {
			MainController.getInstance().getConnectionManager().getMetaEngine(this.server).updateTableColumnDesc(this.getConnectionDetail().getConnection(), this.table, this.getConnectionDetail().getWbConnection().getMetadata().quoteObjectname(column.getName()), description);
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
	}

	final void showDependencies() {
		this.getDependencyLoader().show(this.table.getSchema(), this.table.getName());
	}

	/**
	 * The dialog is built once and then reused, and after each save it reloads the trigger list.
	 * If building it fails, the error is shown, null is returned and the next call tries again.
	 */
	private TriggerEditorDialog getDependencyLoader() {
		try {
			if (this.triggerEditorDialog == null) {
				this.triggerEditorDialog = new TriggerEditorDialog(this.getConnectionDetail().getConnection());
				this.triggerEditorDialog.onSaved = this::reloadTriggers;
				// Its CREATE text is Caché's, so only there an edited trigger is dropped to be replaced.
				this.triggerEditorDialog.replaceEdited = !this.server.isJDBCConnection();
			}
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
		return this.triggerEditorDialog;
	}

	/**
	 * The trigger name comes from column 0 of the selected row. The meta engine loads the full
	 * trigger for the table's schema or catalog, and the trigger opens in the editor.
	 */
	final void loadTrigger() {
		try {
			int row = this.detailTabs.triggersPanel.getSelectedModelRow();
			if (row == -1) {
				return;
			}
			TableModel tableModel = this.detailTabs.triggersPanel.getTableModel();
			String triggerName = (String) tableModel.getValueAt(row, 0);
			Connection connection = this.getConnectionDetail().getConnection();
			DBTrigger trigger = MainController.getInstance().getConnectionManager().getMetaEngine(this.server).getDBTrigger(connection, this.schemaOrCatalog(connection), this.table.getName(), triggerName);
			this.getDependencyLoader().show(trigger);
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
	}

	/** The table's schema; without schemas (MariaDB) INFORMATION_SCHEMA names its catalog so. */
	private String schemaOrCatalog(Connection connection) throws SQLException {
		return this.table.getSchema() != null ? this.table.getSchema() : connection.getCatalog();
	}

	/** Lists the triggers again (after a save or a drop) when the Triggers tab is shown. */
	final void reloadTriggers() {
		// Only the Triggers tab flag (index 8) is cleared, so the reload happens only when that
		// tab is the one selected. Other tabs stay loaded.
		this.tabLoaded[8] = false;
		try {
			this.loadSelectedTab();
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
	}

	/**
	 * The full name comes from DBTrigger, built from the table's schema and the selected trigger
	 * name, and the drop needs a Yes in the confirm dialog. The list is reloaded even after a
	 * failed drop, once the error has been shown.
	 */
	final void dropTrigger() {
		int row = this.detailTabs.triggersPanel.getSelectedModelRow();
		if (row == -1) {
			return;
		}
		DBTrigger trigger = new DBTrigger();
		trigger.setTableSchema(this.table.getSchema());
		trigger.setTriggerName((String) this.detailTabs.triggersPanel.getTableModel().getValueAt(row, 0));
		String name = trigger.getCompleteTriggerName();
		if (JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), "Drop trigger " + name + "?", "DROP TRIGGER", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try (Statement statement = this.getConnectionDetail().getConnection().createStatement()) {
			statement.execute("DROP TRIGGER " + name);
		} catch (Exception exception) {
			ErrorDialogHandler.showException(exception);
		}
		this.reloadTriggers();
	}

	/**
	 * A new connection detail for this server and connection name is requested when none is cached
	 * or the cached one is closed.
	 */
	final IConnectionDetail getConnectionDetail() {
		if (this.connectionDetail == null || this.connectionDetail.isClosed()) {
			this.connectionDetail = MainController.getInstance().getConnectionManager().getConnectionDetail2(this.server, this.connectionName);
		}
		return this.connectionDetail;
	}

	@SneakyThrows
	final String buildScript() {
		// With useDdlQuery, the source is column 1 of every returned row, joined in order.
		// Otherwise ObjectScripter scripts this one table over the WbConnection.
		if (this.useDdlQuery) {
			ResultSet resultSet = MainController.getInstance().getConnectionManager().getSourceOfSQLView2(this.server, this.connectionName, this.table);
			StringBuilder stringBuilder = new StringBuilder();
			while (resultSet.next()) {
				stringBuilder.append(resultSet.getString(1));
			}
			resultSet.close();
			return stringBuilder.toString();
		}
		ArrayList<TableIdentifier> list = new ArrayList<TableIdentifier>();
		list.add(new TableIdentifier(this.table.getSchema(), this.table.getName()));
		ObjectScripter objectScripter = new ObjectScripter(list, this.getConnectionDetail().getWbConnection());
		return objectScripter.getScript();
	}

	/**
	 * Disables the tabs at indices 2, 7 and 12, the ones that loadSelectedTab fills with
	 * ColumnsLoadWorker, DdlWorker and StorageDetailsWorker.
	 */
	final void disableUnsupportedTabs() {
		this.detailTabs.setEnabledAt(2, false);
		this.detailTabs.setEnabledAt(7, false);
		this.detailTabs.setEnabledAt(12, false);
	}

	public final void setTitleText(String title) {
		this.detailTabs.setTableTitles(title);
	}

	/** "Equals" text filter. */
	final class EqualsFilterAction extends AbstractAction {
		EqualsFilterAction(TableDetailPresenter presenter) {
			super("Equals...");
		}

		@Override
		public final void actionPerformed(ActionEvent event) {
			// As an inner class, this action calls applyOperatorFilter on the enclosing presenter,
			// where several selected rows turn "=" into IN.
			applyOperatorFilter("=");
		}
	}

	/** "Not equal" text filter. */
	final class NotEqualFilterAction extends AbstractAction {
		NotEqualFilterAction(TableDetailPresenter presenter) {
			super("Not equal...");
		}

		@Override
		public final void actionPerformed(ActionEvent event) {
			// With more than one selected row, "<>" becomes NOT IN.
			applyOperatorFilter("<>");
		}
	}

	/**
	 * Counts the rows of the presenter's table for the Row Count tab.
	 */
	static final class RowCountWorker extends SwingWorker<Long, Object> {
		private final TableDetailPresenter ctx;
		private final DBTable table;

		/**
		 * The table is captured here, so a count that finishes after setTable still updates the
		 * table it was started for.
		 */
		RowCountWorker(TableDetailPresenter ctx, int tab) {
			this.ctx = ctx;
			this.table = ctx.table;
			// The constructor runs on the calling thread, so "counting..." shows before the query
			// starts.
			ctx.detailTabs.rowCountPanel.rowCountValue.setText("counting...");
		}

		@Override
		protected final Long doInBackground() throws Exception {
			try (java.sql.Statement stmt = ctx.getConnectionDetail().getConnection().createStatement();
					ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table.getQualifiedName())) {
				rs.next();
				return rs.getLong(1);
			}
		}

		@Override
		protected final void done() {
			try {
				// get() rethrows a failure from doInBackground as an ExecutionException. Then -3
				// is stored and the label shows "error". Since -3 is below zero, the next load of
				// the tab counts again.
				table.setRowcount(get());
				ctx.detailTabs.rowCountPanel.rowCountValue.setText(NumberFormat.getNumberInstance().format(table.getRowcount()));
			} catch (Exception e) {
				table.setRowcount(-3L);
				ctx.detailTabs.rowCountPanel.rowCountValue.setText("error");
				ErrorDialogHandler.showException(e);
			}
		}
	}
}
