/*
 * Appends an empty row to the data grid's model when triggered, then scrolls the grid to that new
 * last row.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import workbench.gui.components.DataStoreTableModel;

final class AddRowListener implements ActionListener
{
	private TableDetailPresenter ctx;
	
	AddRowListener(TableDetailPresenter ctx)
	{
		this.ctx = ctx;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// The cast assumes the grid's model is a DataStoreTableModel.
		DataStoreTableModel model = (DataStoreTableModel)ctx.detailTabs.dataGrid.getModel();
		model.addRow();
		final int rowIndex = model.getRowCount()-1;
        // The scroll is deferred to a later event so the grid has handled the new row first;
        // column 0 puts the view at the row's first cell.
        SwingUtilities.invokeLater(() -> ctx.detailTabs.dataGrid.scrollToCell(rowIndex, 0));
	}
}
