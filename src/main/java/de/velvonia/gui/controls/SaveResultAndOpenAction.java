/*
 * Menu action labelled for saving the result and opening it, with the save icon; invoking it calls
 * the owning panel's reloadData with true, where the plain save action passes false.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveResultAndOpenAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.resultPanel.reloadData(true);
	}

	SaveResultAndOpenAction(ResultTablePanel panel) {
		this.resultPanel = panel;
		putValue("Name", "Save result and open...");
		putValue("SmallIcon", IconManager.getIcon("saveresult.png"));
	}

	private ResultTablePanel resultPanel;
}
