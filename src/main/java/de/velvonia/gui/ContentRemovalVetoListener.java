package de.velvonia.gui;

import java.awt.Component;

import org.noos.xing.mydoggy.ContentManagerUIListener;
import org.noos.xing.mydoggy.event.ContentManagerUIEvent;

/**
 * Introduce a veto so the main controller can refuse closing a tab.
 *
 */
final class ContentRemovalVetoListener implements ContentManagerUIListener
{		
	/**
	 * Constructor, the main frame is not stored
	 * @param app
	 */
	ContentRemovalVetoListener(MainFrame app)
	{		
	}
	
	/**
	 * Lets the main controller close the panel of the content; returns false if it must not be removed
	 * @param _event
	 * @return
	 */
	public final boolean contentUIRemoving(ContentManagerUIEvent _event)
	{
		Component cp = _event.getContentUI().getContent().getComponent(); 
		// The controller's answer is the veto: false keeps the tab open, true lets the removal go
		// ahead.
		return MainController.getInstance().closePanel(cp);
	}

	/**
	 * Not needed here
	 */
	public final void contentUIDetached(ContentManagerUIEvent _event)
	{
	}		
}
