package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * editor action for editing operations
 * 
 */
final class ReplaceAction extends AbstractAction {
	private CodeEditor textScroll;
    /**
     * Labelled "Replace..." and bound to Ctrl+H; works on the given editor's find and replace
     * dialogs.
     */
    ReplaceAction(CodeEditor panel) {
		super("Replace...");
		textScroll = panel;
        this.putValue(Action.ACTION_COMMAND_KEY, "replace");
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The find dialog is hidden first so the two dialogs are not shown together.
        if (textScroll.getFindDialog().isVisible()) {
            textScroll.getFindDialog().setVisible(false);
        }
        textScroll.getReplaceDialog().setVisible(true);
    }
}
