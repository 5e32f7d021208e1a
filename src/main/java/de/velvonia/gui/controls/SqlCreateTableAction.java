/*
 * Copies to the system clipboard a CREATE TABLE statement built from the column names and DBMS
 * type names of the result in the owning panel, using a placeholder table name.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

import workbench.gui.components.DataStoreTableModel;
import workbench.storage.ResultInfo;

final class SqlCreateTableAction extends AbstractAction {

	@Override
	public final void actionPerformed(ActionEvent e) {
		TableModel model = this.resultPanel.table.getModel();
		// Only a DataStoreTableModel carries the ResultInfo needed here; with any other model
		// nothing is copied.
		if (!(model instanceof DataStoreTableModel)) return;
		DataStoreTableModel dsModel = (DataStoreTableModel) model;
		ResultInfo info = dsModel.getDataStore().getResultInfo();
		StringBuilder result = new StringBuilder(1024);
		int colCount = info.getColumnCount();
		if (colCount > 0) result.append("CREATE TABLE <tblname> (\n");
		for (int col = 0; col < colCount; col++) {
			// Two columns ID INTEGER and NAME VARCHAR give "CREATE TABLE <tblname> (\nID
			// INTEGER,\n NAME VARCHAR\n)"; with no columns only "\n)" is produced.
			if (col > 0) result.append(",\n ");
			result.append(info.getColumnName(col));
			result.append(' ');
			result.append(info.getDbmsTypeName(col));
		}
		result.append("\n)");
		Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection cntnts = new StringSelection(result.toString());
		// StringSelection serves as its own clipboard owner.
		clp.setContents(cntnts, cntnts);
	}

	SqlCreateTableAction(ResultTablePanel panel) {
		this.resultPanel = panel;
		putValue("Name", "SQL Create Table");
		putValue("SmallIcon", IconManager.getIcon("script_code.png"));
	}

	private ResultTablePanel resultPanel;
}
