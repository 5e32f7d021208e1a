/*
 * Runnable that gives keyboard focus to the selection dialog's list. SelectionDialog.setVisible
 * queues it.
 */
package de.velvonia.gui;

final class DialogFocusTask implements Runnable {
	
	private SelectionDialog dialog=null;
	
	DialogFocusTask(SelectionDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void run() {
		  dialog.list.requestFocus();
	}
	
}
