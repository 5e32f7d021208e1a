/*
 * Forwards every tree selection change to the controller's onSelectionChanged, which ignores an
 * empty selection and loads data only for index nodes.
 */
package de.velvonia.gui.plan;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionHandler
	implements TreeSelectionListener
{
	private PlanTreeController controller;

	TreeSelectionHandler( final PlanTreeController controllerIn )
	{
		this.controller = controllerIn;
	}

	public final void valueChanged( final TreeSelectionEvent e )
	{
		this.controller.onSelectionChanged();
	}
}
