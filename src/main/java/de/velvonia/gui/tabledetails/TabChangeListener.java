/*
 * Forwards each tab selection change to the presenter's onTabChanged, which refreshes the Code or
 * DDL tab being entered.
 */
package de.velvonia.gui.tabledetails;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {

	private TriggerEditorDialog presenter;

	TabChangeListener(TriggerEditorDialog presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		presenter.onTabChanged();
	}
}
