/*
 * Dialog for choosing which tables and views of one namespace to export, saving or loading that
 * choice as a ".selection" file, and running the export. show builds the panel and wires its
 * listeners only on the first call; every call then repacks, centres the dialog, submits a
 * TableLoader that fills the table, and shows it. selectedFile is shared by save and load, and
 * connection is shared with ExportExecutionListener, which closes it after the export.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.TableEntry;
import de.ixdb.cachemonitor.config.TableSelectionModel;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;

import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.gui.components.ExtensionFileFilter;

public final class ExportWizard {

    final String namespace;
    Server server;

    ExportWizardPanel exportPanel;

    private JDialog dialog;
    /**
     * Set by the export button and closed by ExportExecutionListener when the export ends.
     */
    Connection connection;

    /**
     * Once a file is chosen or loaded, later saves write to it without asking again.
     */
    private File selectedFile;

    public ExportWizard(Server server, String namespace) {
	this.server = server;
	this.namespace = namespace;
    }

    public final void show() {
	// Listeners are added only when the panel is first built, so repeated show calls do not stack
	// duplicate handlers.
	if (exportPanel == null) {
	    exportPanel = new ExportWizardPanel();
	    dialog = new JDialog(MainController.getInstance().getFrame(),
		    "Export Wizard");
	    dialog.setContentPane(exportPanel);

	    this.exportPanel.closeButton.addActionListener((arg0) -> {
		ExportWizard.this.dialog.setVisible(false);
	    });

	    this.exportPanel.selectAllButton.addActionListener((arg0) -> {
		ExportTableModel model = (ExportTableModel) this.exportPanel.table
			.getModel();
		model.selectAll();
	    });

	    this.exportPanel.unselectAllButton.addActionListener((arg0) -> {
		ExportTableModel model = (ExportTableModel) this.exportPanel.table
			.getModel();
		model.deselectAll();
	    });

	    this.exportPanel.selectMenuItem.addActionListener((arg0) -> {
		int[] selectedRows = this.exportPanel.table.getSelectedRows();
		TableModel model = this.exportPanel.table.getModel();
		for (int row : selectedRows) {
		    // Selected rows are view indexes; converting them keeps the right entries ticked when
		    // the view is sorted or filtered.
		    model.setValueAt(Boolean.TRUE, this.exportPanel.table.convertRowIndexToModel(row), 0);
		}
	    });

	    this.exportPanel.unselectMenuItem
		    .addActionListener((arg0) -> {
			int[] selectedRows = ExportWizard.this.exportPanel.table
				.getSelectedRows();
			TableModel model = ExportWizard.this.exportPanel.table
				.getModel();
			for (int row : selectedRows) {
			    model.setValueAt(Boolean.FALSE, ExportWizard.this.exportPanel.table.convertRowIndexToModel(row), 0);
			}
		    });

	    this.exportPanel.saveButton.addActionListener((arg0) -> {

		List selectionToSave = new ArrayList();
		ExportTableModel model = (ExportTableModel) this.exportPanel.table
			.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {

		    TableEntry tableEntry = model.getEntry(i);
		    if (tableEntry.isSelected()) {

			selectionToSave.add(tableEntry);
		    }
		}

		// The chooser appears only on the first save; its default name is "export.selection".
		if (this.selectedFile == null) {
		    JFileChooser fileDlg = new JFileChooser();
		    List<String> extensions = new ArrayList<>();
		    extensions.add("selection");
		    FileFilter filter = new ExtensionFileFilter(
			    "selection file", extensions, true);
		    fileDlg.setFileFilter(filter);

		    fileDlg.setSelectedFile(new File("export.selection"));
		    // Mode 0 is JFileChooser.FILES_ONLY.
		    fileDlg.setFileSelectionMode(0);

		    if (fileDlg.showDialog(MainController.getInstance()
			    .getFrame(), "New") != JFileChooser.APPROVE_OPTION) {
			return;
		    }

		    this.selectedFile = fileDlg.getSelectedFile();
		    try {
			// createNewFile returns false without throwing when the file already exists, so an
			// existing file is still written below.
			this.selectedFile.createNewFile();
		    } catch (IOException e) {
			JOptionPane.showMessageDialog(MainController
				.getInstance().getFrame(),
				"Failed to create new file.", "New",
				JOptionPane.ERROR_MESSAGE);
			return;
		    }

		}

		if (this.selectedFile != null) {
		    TableSelectionModel selectionModel = new TableSelectionModel();
		    selectionModel.selection = selectionToSave;
		    try {
			selectionModel.WriteToFile(this.selectedFile);
		    } catch (IOException e) {
			// Write failures are only printed, not shown to the user.
			e.printStackTrace();
		    }
		    return;
		}

	    });

	    this.exportPanel.loadButton.addActionListener((arg0) -> {
		JFileChooser fileDlg = new JFileChooser();
		List<String> extensions = new ArrayList<>();
		extensions.add("selection");
		FileFilter filter = new ExtensionFileFilter("selection file",
			extensions, true);
		fileDlg.setFileFilter(filter);
		fileDlg.setFileSelectionMode(0);

		if (fileDlg.showDialog(MainController.getInstance().getFrame(),
			"Open") == 0) {
		    this.selectedFile = fileDlg.getSelectedFile();
		    TableSelectionModel selectionModel = TableSelectionModel
			    .LoadFromFile(this.selectedFile);

		    ExportTableModel model = (ExportTableModel) this.exportPanel.table
			    .getModel();
		    // Every row whose name matches a saved entry, ignoring case, is ticked; rows not
		    // listed in the file keep their current state, so loading adds to the selection rather
		    // than replacing it.
		    for (Object selected : selectionModel.selection) {
			TableEntry tableToSelect = (TableEntry) selected;

			for (int i = 0; i < model.getRowCount(); i++) {
			    TableEntry tableEntry = model.getEntry(i);
			    if (tableEntry.getName().equalsIgnoreCase(
				    tableToSelect.getName())) {

				model.setValueAt(Boolean.TRUE, i, 0);
			    }
			}
		    }
		}
	    });
	    this.exportPanel.exportButton.addActionListener((arg0) -> {
		try {
		    // The connection is stored in the field so the execution listener can close it once
		    // the export ends.
		    this.connection = MainController.getInstance()
			    .getConnectionManager()
			    .getExclusiveConnection(ExportWizard.this.server,
				    ExportWizard.this.namespace).getConnection();

		    TableCopyDialog exportDlg = null;
		    Frame mainFrame = (Frame) MainController.getInstance()
			    .getFrame();
		    WbConnection con = new WbConnection("",
			    ExportWizard.this.connection, null);
		    exportDlg = new TableCopyDialog(con);

		    List tms = new ArrayList();
		    ExportTableModel model = (ExportTableModel) this.exportPanel.table
			    .getModel();
		    for (int i = 0; i < model.getRowCount(); i++) {

			TableEntry tableEntry = model.getEntry(i);
			if (tableEntry.isSelected()) {
			    // The name is split on dots, e.g. "Sample.Person" gives schema "Sample" and table
			    // "Person"; only the first two parts are used, and a name without a dot throws,
			    // which the catch below reports.
			    String[] parts1 = tableEntry.getName().split("\\.");
			    TableIdentifier tmID = new TableIdentifier(parts1[0],
				    parts1[1]);
			    tms.add(tmID);
			}

		    }

		    exportDlg.prepare(tms, mainFrame);

		    // The export runs under the dialog's control; the listener cleans up when it finishes.
		    exportDlg.execute(mainFrame, new ExportExecutionListener(
			    ExportWizard.this, exportDlg));

		} catch (Exception e) {
		    ErrorDialogHandler.showException(e);
		}
	    });
	}

	this.dialog.pack();
	SqlDlUtils.centerWindow(this.dialog);
	// A new loader is created on each show and installs a fresh model, which drops any earlier
	// ticks.
	TableLoader tableLoader = new TableLoader(this);
	MainController.getInstance().getExecutor().submit(tableLoader);
	this.dialog.setVisible(true);
    }
}
