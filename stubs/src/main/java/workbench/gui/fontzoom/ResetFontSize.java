/*
 * Stand-in for the SQL Workbench/J class workbench.gui.fontzoom.ResetFontSize (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.fontzoom;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import workbench.gui.actions.WbAction;

/**
 * Sets the font back to its original size (Ctrl + the keypad key).
 */
public class ResetFontSize extends WbAction
{
    private final FontZoomer zoomer;

    public ResetFontSize(FontZoomer zoomer)
    {
        this("TxtFntReset", zoomer);
    }

    /** With the resource key of the menu text. */
    public ResetFontSize(String textKey, FontZoomer zoomer)
    {
        super();
        this.zoomer = zoomer;
        setMenuTextByKey(textKey);
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void executeAction(ActionEvent e)
    {
        if (zoomer != null) zoomer.resetFontZoom();
    }
}
