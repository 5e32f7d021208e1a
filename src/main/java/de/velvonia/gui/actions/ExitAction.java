package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final public class ExitAction extends AbstractAction
{
    public ExitAction()
    {
        super();
        putValue(NAME,         "Exit");
    }
    @Override
    public final void actionPerformed(ActionEvent evt)
    {
        // Saves the workspace like closing the window, then ends the JVM.
        MainController.getInstance().exitApplication();
    }
}
