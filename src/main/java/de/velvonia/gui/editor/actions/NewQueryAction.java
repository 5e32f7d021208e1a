/*
 * Action bound to Ctrl+N that makes the SQL analyzer panel open a new query tab by calling
 * openInNewTab.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class NewQueryAction extends AbstractAction
{
    private SqlAnalyzerPanel editor;
    
    public NewQueryAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        // The command key is the readable text "New Query", unlike the lowercase keys of most
        // other editor actions.
        this.putValue(Action.ACTION_COMMAND_KEY, "New Query");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("sqlplain.png"));
        this.putValue(Action.SHORT_DESCRIPTION, "Open new Query (CTRL+N)");
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.openInNewTab();
    }
}
