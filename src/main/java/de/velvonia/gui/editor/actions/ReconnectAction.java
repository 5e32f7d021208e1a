/*
 * Action that asks the SQL analyzer panel to reconnect. Its icon is loaded once per class and
 * shared by all instances.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class ReconnectAction extends AbstractAction
{
    private static final Icon icon = IconManager.getIcon("database_refresh.png");
    private SqlAnalyzerPanel editor;
    
    public ReconnectAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        this.putValue(Action.ACTION_COMMAND_KEY, "Reconnect Query Analyzer");
        this.putValue(Action.SMALL_ICON, icon);
        this.putValue(Action.SHORT_DESCRIPTION, "Reconnect Query Analyzer");
    }

    public final void actionPerformed(ActionEvent evt)
    {
        // Any Exception from reconnect is caught here and shown in the error dialog, so a failed
        // reconnect does not reach the caller that fired the action.
        try
        {
            this.editor.reconnect();
        }
        catch (Exception ex)
        {
            ErrorDialogHandler.showException(ex);
        }
    }
}
