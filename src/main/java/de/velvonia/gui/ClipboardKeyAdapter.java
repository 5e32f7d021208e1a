/*
 * Turns key presses on the server navigator into clipboard work on the owner's tree: Ctrl+C and
 * Ctrl+X call its copy and cut handlers, Ctrl+V pastes, and Escape stops the pending cut or copy.
 */
package de.velvonia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ClipboardKeyAdapter
	extends KeyAdapter
{
	private ServerNavigatorHandler owner;

	ClipboardKeyAdapter( ServerNavigatorHandler owner )
	{
		this.owner = owner;

	}

	@Override
	public final void keyPressed( KeyEvent e )
	{
		// Letter key codes equal their uppercase chars, so 'C' matches VK_C.
		if( e.isControlDown() && ( e.getKeyCode() == 'C' ) )
		{
			owner.tree.OnCopySelected();
		}
		else
		if( e.isControlDown() && ( e.getKeyCode() == 'X' ) )
		{
			owner.tree.OnCutSelected();
		}
		else
		if( e.isControlDown() && ( e.getKeyCode() == 'V' ) )
		{
			// Preferences are saved only when the paste reports a change; a failed save is shown
			// in a dialog and not rethrown.
			if( owner.tree.OnPaste( null ) )
			{
				try
				{
					owner.preferences.save();

				}
				catch( Exception e2 )
				{
					ErrorDialogHandler.showException( e2 );
				}
			}
		}
		else if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
		{
			// EXCEL: CUT und COPY rauch unmarkieren
			owner.tree.OnStopCutCopy();
		}

	}
}
