/*
 * Swing action that shows a code editor's find panel, hiding its replace panel first so the two
 * are not open together.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

// ------------------------------------------------------------------------------------------------------------
final class FindAction extends AbstractAction
{
    // --------------------------------------------------------------------------------------------------------
    private CodeEditor panel;

    // --------------------------------------------------------------------------------------------------------
    FindAction(CodeEditor originatingPanel)
    {
        super("Find...");
        this.panel = originatingPanel;
        this.putValue(Action.ACTION_COMMAND_KEY, "find");
        // Ctrl+F is the accelerator shown in menus and used where the action is bound to a key;
        // "find" becomes the action command of its events.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
    }

    // --------------------------------------------------------------------------------------------------------
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // This only hides the replace panel; the find panel is made visible on the next line in
        // either case.
        if(this.panel.getReplacePanel().isVisible())
            this.panel.getReplacePanel().setVisible(false);

        this.panel.getFindPanel().setVisible(true);
    }
}
