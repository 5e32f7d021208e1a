/*
 * Listens for hyperlink events on the plan view's HTML pane and, when a link is activated, scrolls
 * that pane to the anchor named by the link's description.
 */
package de.velvonia.gui.plan;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkHandler
	implements HyperlinkListener
{
	private PlanView view;

	HyperlinkHandler( final PlanView viewIn )
	{
		super();
		this.view = viewIn;
	}

	public final void hyperlinkUpdate( final HyperlinkEvent e )
	{
		final PlanView localView =
			this.view;

		final HyperlinkEvent event =
			e;

		if ( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			localView.htmlPane.scrollToReference( event.getDescription() );
		}
	}
}
