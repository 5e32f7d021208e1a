/*
 * Scrolls the view's HTML pane so its top-left corner is visible; PlanView posts it to the event
 * queue after creating the pane.
 */
package de.velvonia.gui.plan;

import java.awt.Rectangle;

final class ScrollToTopTask
	implements Runnable
{
	private PlanView view;

	ScrollToTopTask( final PlanView viewIn )
	{
		this.view = viewIn;
	}

	public final void run()
	{
		this.view.htmlPane.scrollRectToVisible( new Rectangle( 0, 0, 1, 1 ) );
	}
}
