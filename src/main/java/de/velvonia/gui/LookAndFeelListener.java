/*
 * Takes the look-and-feel class name from the clicked item's action command and queues a
 * LookAndFeelChanger on the event dispatch thread, so the switch runs after the click has been
 * handled.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LookAndFeelListener implements ActionListener
{

	@Override
	final public void actionPerformed(final ActionEvent ae)
	{
		try
		{
			SwingUtilities.invokeLater(new LookAndFeelChanger(ae.getActionCommand()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
}
