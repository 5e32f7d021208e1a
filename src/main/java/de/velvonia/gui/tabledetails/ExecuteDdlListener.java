package de.velvonia.gui.tabledetails;

import de.velvonia.gui.ErrorDialogHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;

final class ExecuteDdlListener implements ActionListener {

	private TriggerEditorDialog presenter;

	ExecuteDdlListener(TriggerEditorDialog presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		try {
			// Runs the trigger's CREATE text on the dialog's connection; an edited trigger is
			// dropped first, as CREATE TRIGGER does not replace one, and created again as it was
			// loaded when the new text fails.
			Statement stmt = presenter.connection.createStatement();
			String ddl = presenter.getCREATEText();
			if (presenter.replaces != null) {
				stmt.executeUpdate("DROP TRIGGER " + presenter.replaces);
			}
			try {
				stmt.executeUpdate(ddl);
			} catch (SQLException ex) {
				if (presenter.replaces != null) {
					stmt.executeUpdate(presenter.replacedDdl);
				}
				throw ex;
			}
			presenter.replaces = null;

		} catch (SQLException ex) {
			ErrorDialogHandler.showException(ex);
			// Returning here keeps the dialog open after a failed execution.
			return;
		}

		presenter.dialog.setVisible(false);
		if (presenter.onSaved != null) {
			presenter.onSaved.run();
		}
	}
}
