/*
 * Menu action labelled for saving the result, with the save icon; invoking it calls the owning
 * panel's reloadData with false, while the save-and-open action passes true.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveResultAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.resultPanel.reloadData(false);
	}

	SaveResultAction(ResultTablePanel panel) {
		this.resultPanel = panel;
		putValue("Name", "Save result...");
		putValue("SmallIcon", IconManager.getIcon("saveresult.png"));
	}

	private ResultTablePanel resultPanel;
}
