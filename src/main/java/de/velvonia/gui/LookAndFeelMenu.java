/*
 * Builds a menu with one radio item per installed look and feel. Each item carries the look and
 * feel's class name as its action command and has its own LookAndFeelListener to apply it.
 */
package de.velvonia.gui;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public final class LookAndFeelMenu
{
	

	/** creates the top menu "Look And Feel" */
	public static JMenu createLookAndFeelMenu(final String currentClassName)
	{
		JMenu m = new JMenu();
		ButtonGroup bg = new ButtonGroup();
        LookAndFeelInfo[] lnfs = UIManager.getInstalledLookAndFeels();
        m.setText("Look and Feel");
        for (LookAndFeelInfo info : lnfs)
        {
        	JRadioButtonMenuItem rbmi = new JRadioButtonMenuItem(info.getName());
        	// Only an exact class-name match marks an item selected, so a null or unknown name
        	// leaves every item unselected. The ButtonGroup then keeps at most one item selected
        	// after each click.
        	if (info.getClassName().equals(currentClassName))
        	{
        		rbmi.setSelected(true);
        	}
        	
            rbmi.setActionCommand(info.getClassName());
            rbmi.addActionListener(new LookAndFeelListener());
            bg.add(rbmi);
            m.add(rbmi);
        }
        return m;
	}

}
