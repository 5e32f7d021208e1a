/*
 * Switches the application's Swing look and feel to the given class name and then restyles every
 * component of the main frame. LookAndFeelListener queues it on the event dispatch thread, and a
 * failure is printed, leaving the previous look.
 */
package de.velvonia.gui;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

final class LookAndFeelChanger implements Runnable
{

	private String lookAndFeelClassName;

	LookAndFeelChanger(final String lookAndFeelClassName)
	{
		this.lookAndFeelClassName = lookAndFeelClassName;
	}

	@Override
	public final void run()
	{
		try
		{
			UIManager.setLookAndFeel(lookAndFeelClassName);
		      SwingUtilities.updateComponentTreeUI(MainController.getInstance().getFrame());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
