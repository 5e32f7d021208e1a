/*
 * Background worker that fills the export wizard's table with the tables and views of the wizard's
 * namespace. It installs a new empty model on the event thread, then queues one entry per object
 * while the progress monitor advances, and it stops when the monitor is cancelled. done then
 * closes the monitor and makes the table editable.
 */
package de.velvonia.gui;

import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.TableEntry;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class TableLoader extends SwingWorker {

    /**
     * The maximum is 10000 and progress rises by one per object; the monitor closes itself if that
     * maximum is reached.
     */
    private ProgressMonitor progressMonitor = new ProgressMonitor(
	    MainController.getInstance().getFrame(),
	    "Loading table meta data", "start", 0, 10000);

    private ExportWizard wizard;

    TableLoader(ExportWizard wizard) {
	this.wizard = wizard;
    }

    @Override
    protected final Object doInBackground() {
	try {
	    MainController mainController = MainController.getInstance();
	    Namespace namespace = mainController.getConnectionManager()
		    .getNamespace(this.wizard.server, this.wizard.namespace);

	    // Called before the collection is read; its return value is not used.
	    MainController.getInstance().getConnectionManager()
		    .getViews(this.wizard.server, namespace);

	    Collection tablesAndViewsCollection = namespace
		    .getTablesAndViews();

	    if (tablesAndViewsCollection != null) {
		ExportTableModel model = new ExportTableModel();
		// The table is changed on the event thread only, as it may paint meanwhile.
		SwingUtilities.invokeAndWait(() -> {
		    this.wizard.exportPanel.table.setModel(model);

		    this.wizard.exportPanel.table.getColumn(0).setWidth(50);
		    this.wizard.exportPanel.table.getColumn(0).setMaxWidth(50);
		});

		int counter = 0;

		Iterator localIterator = tablesAndViewsCollection.iterator();
		while (localIterator.hasNext()) {
		    DBTable dBTable = (DBTable) localIterator.next();
		    String objectName = dBTable.getQualifiedName();

		    TableEntry entry = new TableEntry(objectName, dBTable
			    .getTypeName());
		    // Each entry is queued to the event thread; because invokeAndWait above has already
		    // returned, every add reaches the installed model.
		    SwingUtilities.invokeLater(() -> model.addEntry(entry));

		    this.progressMonitor.setNote(objectName);
		    this.progressMonitor.setProgress(++counter);
		    // Cancellation from outside the worker closes the monitor right away and ends the
		    // loop.
		    if (isCancelled()) {
			this.progressMonitor.close();
			return null;
		    }

		    if (this.progressMonitor.isCanceled()) {
			// Pressing Cancel in the monitor cancels the worker, and done then closes the monitor.
			cancel(true);
			break;
		    }
		}
	    }

	} catch (Exception e) {
	    ErrorDialogHandler.showException(e);
	}

	return null;
    }

    @Override
    protected final void done() {
	try {
	    this.progressMonitor.close();
	    // done runs on the event thread after doInBackground ends, including after a cancellation,
	    // so the table becomes editable in every case.
	    this.wizard.exportPanel.table.setEditable(true);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
