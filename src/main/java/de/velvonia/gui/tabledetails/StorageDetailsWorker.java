/*
 * Fetches storage information for the presenter's table in the background unless the table already
 * has it. It then builds an eight-row, three-column model of locations, sizes and storage
 * attributes and sets it on the storage table. The fetch returns nothing, and done() reads every
 * value back from ctx.table, so the background step must run first.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.MainController;

import javax.swing.table.DefaultTableModel;

final class StorageDetailsWorker extends BackgroundTask
{
	private TableDetailPresenter ctx;
	
	StorageDetailsWorker(TableDetailPresenter ctx)
	{
		this.ctx = ctx;
	}

	protected final Object doInBackground() 
	{
        // Skips the server call when the table already has storage details, so later runs reuse
        // them.
        if(!ctx.table.hasStorageDetails()) {
        	MainController.getInstance().getConnectionManager().getStorageInfo2(ctx.server, ctx.connectionName, ctx.table);
        }
        return null;
	}
	
	protected final void done()
	{
		// Eight rows are preallocated. The four location rows fill all three columns, while rows 4
		// to 7 put "" in the size column.
		DefaultTableModel dtm = new DefaultTableModel(new Object[] {"Storage", "Location", "Size (MB)"}, 8); //Creates default table model
		dtm.setValueAt("Data Location", 0, 0);
		dtm.setValueAt(ctx.table.getDataLocationAsString(), 0, 1);
		dtm.setValueAt(ctx.table.getTblSize(), 0, 2);
		
		dtm.setValueAt("Index Location", 1, 0);
		dtm.setValueAt(ctx.table.getIndexLocationAsString(), 1, 1);
		dtm.setValueAt(ctx.table.getIdxSize(), 1, 2);
		
		dtm.setValueAt("Stream Location", 2, 0);
		dtm.setValueAt(ctx.table.getStreamLocationAsString(), 2, 1);
		dtm.setValueAt(ctx.table.getStreamSize(), 2, 2);
		
		dtm.setValueAt("Id Location", 3, 0);
		dtm.setValueAt(ctx.table.getIdLocationAsString(), 3, 1);
		dtm.setValueAt(ctx.table.getIdSize(), 3, 2);
		
		dtm.setValueAt("Classname", 4, 0);
		dtm.setValueAt(ctx.table.getClassname(), 4, 1);
		dtm.setValueAt("", 4, 2);
		
		dtm.setValueAt("Storage type", 5, 0);
		dtm.setValueAt(ctx.table.getStorageType(), 5, 1);
		dtm.setValueAt("", 5, 2);

		dtm.setValueAt("Storage name", 6, 0);
		dtm.setValueAt(ctx.table.getStorageName(), 6, 1);
		dtm.setValueAt("", 6, 2);

		dtm.setValueAt("Extendsize", 7, 0);
		dtm.setValueAt(ctx.table.getExtentsize(), 7, 1);
		dtm.setValueAt("", 7, 2);

		ctx.detailTabs.storageTable.setTableModel(dtm);
	}
}
