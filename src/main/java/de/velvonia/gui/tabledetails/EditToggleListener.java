package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

import workbench.gui.components.DataStoreTableModel;

/**
 * Edit toggle of the data tab: makes the data grid editable and enables add, delete, commit and
 * rollback while it is pressed.
 */
final class EditToggleListener implements ActionListener {
	private TableDetailPresenter grid;

	EditToggleListener(TableDetailPresenter presenter) {
		this.grid = presenter;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		boolean edit = grid.detailTabs.dataPanel.editToggleButton.isSelected();
		grid.setEditControlsEnabled(edit);
		TableModel model = grid.detailTabs.dataTable.getTableModel();
		if (model instanceof DataStoreTableModel) {
			((DataStoreTableModel) model).setAllowEditing(edit);
		}
	}
}
