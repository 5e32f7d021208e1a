/*
 * Stand-in for the SQL Workbench/J class workbench.gui.actions.WbAction (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

import workbench.resource.ResourceMgr;

/**
 * The base of the grid and editor actions: a menu text (with '&' marking the mnemonic), an
 * optional accelerator, and executeAction, which subclasses implement.
 */
public class WbAction extends AbstractAction
{
    private String commandKey;

    public WbAction()
    {
        super();
        this.commandKey = getClass().getName();
        putValue(ACTION_COMMAND_KEY, commandKey);
    }

    /** Sets the menu text; an '&' before a letter makes that letter the mnemonic. */
    public void setMenuText(String text)
    {
        if (text == null) return;
        int amp = text.indexOf('&');
        if (amp > -1 && amp < text.length() - 1)
        {
            putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(text.charAt(amp + 1))));
            text = text.substring(0, amp) + text.substring(amp + 1);
        }
        putValue(NAME, text);
    }

    /** Sets the menu text to the text of a resource key. */
    public void setMenuTextByKey(String key)
    {
        setMenuText(ResourceMgr.getString(key));
    }

    public void setAccelerator(KeyStroke key)
    {
        putValue(ACCELERATOR_KEY, key);
    }

    public KeyStroke getAccelerator()
    {
        return (KeyStroke) getValue(ACCELERATOR_KEY);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (isEnabled()) executeAction(e);
    }

    /** What the action does; subclasses implement it. */
    public void executeAction(ActionEvent e)
    {
    }

    /** True when the action came from a mouse click (a menu item or button), not from a key. */
    public boolean invokedByMouse(ActionEvent e)
    {
        return e != null && (e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK;
    }

    public boolean isCtrlPressed(ActionEvent e)
    {
        return e != null && isCtrlPressed(e.getModifiers());
    }

    public boolean isShiftPressed(ActionEvent e)
    {
        return e != null && (e.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK;
    }

    /** True when the modifiers (old style masks, as ActionEvent and getModifiers give) hold Ctrl. */
    public static boolean isCtrlPressed(int modifiers)
    {
        return (modifiers & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK;
    }

    /** Binds the action's accelerator to the action in the given maps. */
    public void addToInputMap(InputMap im, ActionMap am)
    {
        KeyStroke key = getAccelerator();
        if (key == null) return;
        im.put(key, commandKey);
        am.put(commandKey, this);
    }
}
