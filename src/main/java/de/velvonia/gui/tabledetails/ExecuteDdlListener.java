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
			// Runs the trigger's CREATE text on the dialog's connection.
			Statement stmt = presenter.connection.createStatement();
			stmt.executeUpdate(presenter.trigger.getCREATEText());

		} catch (SQLException ex) {
			ErrorDialogHandler.showException(ex);
			// Returning here keeps the dialog open after a failed execution.
			return;
		}

		presenter.dialog.setVisible(false);
	}
}
