/*
 * Menu action that asks for a yes/no confirmation and then clears the connection manager's cache
 * of metadata such as namespaces and schemas.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

final class RefreshAction2
	extends AbstractAction
{

	public RefreshAction2()
	{
		super();

		putValue( Action.NAME, "Refresh" );
		putValue(
			Action.SHORT_DESCRIPTION,
			"Clear cached metadata e.g. Namespaces and schemas"
		);
		putValue(
			Action.SMALL_ICON,
			IconManager.getIcon( "refresh.png" )
		);

	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		int selOption =
				JOptionPane.showConfirmDialog(
					MainController.getInstance().getFrame(),
					"Do you really want to clear all local saved meta?",
					"delete all cached meta data?",
					JOptionPane.YES_NO_OPTION
				);
		// Only an explicit Yes continues; No, or closing the dialog, which returns CLOSED_OPTION,
		// leaves the cache untouched.
		if( selOption != JOptionPane.YES_OPTION )
		{
			return;
		}
		MainController.getInstance().getConnectionManager().clearCache();
	}
}
