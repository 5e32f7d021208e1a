package de.velvonia.gui.actions;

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
        // Ends the whole JVM immediately with exit status 0.
        System.exit(0);
    }
}
