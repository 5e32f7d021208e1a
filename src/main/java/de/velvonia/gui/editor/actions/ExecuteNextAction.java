/*
 * Action labelled "Execute next" and bound to F7. It delegates to the SQL analyzer panel's
 * jumpToNextStatement. The constructor fixes its name, tooltip, icon and key, and the action holds
 * no other state.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class ExecuteNextAction extends AbstractAction
{
    private SqlAnalyzerPanel editor;
    
    public ExecuteNextAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        this.putValue(Action.NAME, "Execute next");
        this.putValue(Action.ACTION_COMMAND_KEY, "executenext");
        this.putValue(Action.SHORT_DESCRIPTION, "Execute next query (F7)");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("control_fastforward_blue.png"));
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F7"));
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.jumpToNextStatement();
    }
}
