package de.velvonia.gui.sources;

import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Toolbar action that moves the filter up one level and reloads the list.
 */
final class UpAction extends AbstractAction {

	private SourceListView owner;
	
	UpAction(final SourceListView owner, final String txt, final Icon icon) {
		super(txt, icon);
		this.owner = owner;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		String filter;
		// A blank filter is already at the top, so nothing is reloaded.
		if ((filter = owner.panel.searchField.getText()) == null || filter.trim().length() == 0) {
			return;
		}
		
		// go up one level: keep all but the last two segments of the filter
		StringBuilder sb = new StringBuilder();
		// "A.B.C.*" splits into A, B, C, * and becomes "A.B.*". A "/" takes precedence over "."; a
		// filter with neither becomes "*".
		if (filter.contains("/")) {
			final String[] toks = filter.split("\\/");
			for (int i = 0; i < toks.length-2; i++) {
				sb.append(toks[i]).append("/");
			}
		} else if (filter.contains(".")) {
			final String[] toks = filter.split("\\.");
			for (int i = 0; i < toks.length-2; i++) {
				sb.append(toks[i]).append(".");
			}
		}
		// add the GLOB filter
		filter = sb.append("*").toString();
		// A bare "*" or "/*" is the top level, sent as an empty filter.
		if (filter.equals("*") || filter.equals("/*")) {
			filter = "";
		}
		
		owner.panel.searchField.setText(filter);
		Server server = owner._myConnectionTreeNode.getServer();
		RoutineListLoader r = new RoutineListLoader(owner, server, owner.parentName, filter);
		MainController.getInstance().getExecutor().submit(r);
	}
	
}
