/*
 * Forwards only mouse clicks with a click count of exactly two to the owning SourceListView;
 * single and triple clicks are ignored.
 */
package de.velvonia.gui.sources;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListDoubleClickListener extends MouseAdapter {

	private SourceListView owner;
	
	ListDoubleClickListener(final SourceListView owner) {
		this.owner = owner;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2) {
			owner.handleDoubleClick(e);
		}
	}
	
}
