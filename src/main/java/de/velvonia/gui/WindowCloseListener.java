/*
 * When the window is closing, asks MainController to exit the application, and any exception is
 * reported through ErrorDialogHandler rather than escaping the listener.
 */
package de.velvonia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{

	@Override
	public final void windowClosing(final WindowEvent e)
	{
		try {MainController.instance.exitApplication();} catch (Exception ex) {ErrorDialogHandler.printException(ex);}
	}
	
	
}
