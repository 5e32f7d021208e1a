/*
 * Stand-in for the SQL Workbench/J class workbench.gui.fontzoom.DecreaseFontSize (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.fontzoom;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.actions.WbAction;

/**
 * Makes the font one step smaller (Ctrl + the keypad key).
 */
public class DecreaseFontSize extends WbAction
{
    private final FontZoomer zoomer;

    public DecreaseFontSize(FontZoomer zoomer)
    {
        this("TxtFntDecr", zoomer);
    }

    /** With the resource key of the menu text. */
    public DecreaseFontSize(String textKey, FontZoomer zoomer)
    {
        super();
        this.zoomer = zoomer;
        setMenuTextByKey(textKey);
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void executeAction(ActionEvent e)
    {
        if (zoomer != null) zoomer.decreaseFontSize();
    }
}
