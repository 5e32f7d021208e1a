package de.velvonia.gui.query;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Loads the execution plan of the statement at the caret when the plan tab is selected. Remove
 * the listener from the tabs before clear() drops the panel reference.
 */
final class TabChangeListener implements ChangeListener {
	private SqlAnalyzerPanel parent;

	TabChangeListener(SqlAnalyzerPanel parent) {
		this.parent = parent;
	}

	final void clear() {
		parent = null;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		QueryPanel view = parent.view;
		if (view.planPanel != null && view.tabs.getSelectedComponent() == view.planPanel) {
			parent.showMetadata(true);
		}
	}
}
