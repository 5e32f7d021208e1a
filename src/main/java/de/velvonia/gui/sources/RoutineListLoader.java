/*
 * Background task that fetches the routine list for one server and namespace, optionally narrowed
 * by a filter, and then rebuilds its owner's source table. doInBackground returns the list, or
 * null after showing an error. done then installs a new table model and a fixed six-column layout,
 * updates the tree node's item count and puts the view into the editor area.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.DbConnectionManager;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;
import org.netbeans.api.progress.ProgressHandle;

final class RoutineListLoader extends BackgroundTask {
	
	private Server server;
	/**
	 * filter stays null with the three-argument constructor, which callers use for the unfiltered
	 * list.
	 */
	private String routineName, filter;
	private SourceListView owner;
	
	RoutineListLoader(final SourceListView owner, final Server server, final String routineName) {
		this.owner = owner;
		this.server = server;
		this.routineName = routineName;
	}
	
	RoutineListLoader(final SourceListView owner, final Server server, final String routineName, final String filter) {
		this(owner, server, routineName);
		this.filter = filter;
	}
	
	@Override
	protected final Object doInBackground() {
		// The progress handle is finished in the finally block, so the indicator stops whether the
		// fetch returns or throws.
		ProgressHandle p = ProgressHandle.createHandle("load source list for " + server, this);
		p.start();
		p.switchToIndeterminate();
		List<?> sources = null;
		try {
			DbConnectionManager manager = MainController.getInstance().getConnectionManager();
			// On an exception the error dialog is shown, and after the finally block the method
			// returns null.
			return manager.getManager(server).getRoutineList(routineName, filter);
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		} finally {
			p.finish();
		}
		return sources;
	}
	
	@Override
	protected final void done() {
		try {
			List sources = (List) get();
			// Automatic column creation is switched off first, so setting the model does not
			// replace the hand-built column model below.
			owner.panel.sourceList.getTable2().setAutoCreateColumnsFromModel(false);
			owner.panel.sourceList.setTableModel(new SourceItemTableModel(sources));
			TableColumnModel colModel = new DefaultTableColumnModel();
			// Column indices 0 to 5 follow the model's icon, name, type, size, date and
			// description columns. The icon column starts at 20 pixels and is capped there.
			TableColumnExt c0 = new TableColumnExt(0, 20);
			c0.setMaxWidth(20);
			colModel.addColumn(c0);
			colModel.addColumn(new TableColumnExt(1, 150));
			colModel.addColumn(new TableColumnExt(2, 20));
			colModel.addColumn(new TableColumnExt(3, 40));
			colModel.addColumn(new TableColumnExt(4, 40));
			colModel.addColumn(new TableColumnExt(5, 70));
			owner.panel.sourceList.setColumnModel(colModel);
			owner.panel.sourceList.updateColumnHeaders();
			
			// The node's item count is read from the table after the new model is installed, so it
			// reflects the loaded list.
			owner._node.setItemCount(owner.panel.sourceList.getRowCount());
			MainController.getInstance().setEditorContent(owner);
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}
	
}
