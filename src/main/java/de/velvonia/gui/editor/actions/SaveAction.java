/*
 * Swing action with a save icon and a Ctrl+F4 accelerator that calls moveSessionForward on the
 * analyzer panel it was built with.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SaveAction extends AbstractAction {
    
    /**
     * Static, so the icon is looked up once when the class loads and is shared by every instance.
     */
    private static final Icon icon = IconManager.getIcon("save.png");
    private SqlAnalyzerPanel editor;

    public SaveAction (SqlAnalyzerPanel editor) {
        putValue(SHORT_DESCRIPTION, "Save");
        putValue(SMALL_ICON, icon);
        // The accelerator only takes effect once the action is attached to a menu item or key
        // binding; AbstractAction does not register it.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK));
        this.editor = editor;
    }
        
    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.moveSessionForward();
    }
}
