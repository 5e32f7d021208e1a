/*
 * Swing action that asks the SQL analyzer panel to commit its transaction. It sets a command key,
 * tooltip and icon, and starts disabled, so the code that owns it must enable it before a button
 * or menu item can fire it.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class CommitAction extends AbstractAction
{
    private SqlAnalyzerPanel editor;

    public CommitAction(SqlAnalyzerPanel editor)
    {
        this.putValue(Action.ACTION_COMMAND_KEY, "commit");
        this.putValue(Action.SHORT_DESCRIPTION, "Commit");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("before_change.png"));
        this.setEnabled(false);
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.editor.commitTransaction();
    }
}
