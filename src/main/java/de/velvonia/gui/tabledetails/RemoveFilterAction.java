/*
 * Menu action that empties the presenter's filter text, which also reruns the data query with no
 * WHERE condition.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemoveFilterAction extends AbstractAction {
	private TableDetailPresenter owner;

	RemoveFilterAction(TableDetailPresenter owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		this.owner.clearFilterText();
	}
}
