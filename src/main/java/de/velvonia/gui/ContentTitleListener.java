package de.velvonia.gui;

import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.event.ContentManagerEvent;

/**
 * Keeps the title of the main window in sync with the selected content (opened tab)
 */
final class ContentTitleListener implements ContentManagerListener {
	private MainFrame window;
	
	/**
	 * Window on which the title should be set
	 * @param window
	 */
	ContentTitleListener(MainFrame window) {
	    this.window = window;
	  }

	/**
	 * Not needed here
	 */
	public final void contentAdded(ContentManagerEvent _event) {
	}

	/**
	 * Not needed here
	 */
	public final void contentRemoved(ContentManagerEvent _event) {
	}

	/**
	 * If another content (opened tab) was selected, set the title accordingly
	 * The tooltip of the content is appended to the title of the frame
	 */
	public final void contentSelected(ContentManagerEvent _event) {
		String toolTipText = _event.getContent().getToolTipText();
		// Content without a tooltip gets only the base title, so no "null" text ever appears in
		// the window title.
		if (toolTipText == null) {
			window.setTitle("SQL Data Lens");
		} else {
		    // Two spaces separate the base title from the tooltip text.
		    window.setTitle("SQL Data Lens  " + toolTipText);
	    }	    
	}
}
