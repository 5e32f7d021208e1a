/*
 * Action that makes the SQL analyzer panel copy a query result into a newly created table through
 * copyQueryToTable. It sets a name, command key and descriptive tooltip.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class ExecuteToTableAction extends AbstractAction
{
    /**
     * Loaded once, when the class is initialised, and shared by every instance, so IconManager is
     * asked for this icon only once.
     */
    private static final Icon icon = IconManager.getIcon("table_add.png");
    private SqlAnalyzerPanel editor;
    
    public ExecuteToTableAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        this.putValue(Action.NAME, "Execute to table");
        this.putValue(Action.ACTION_COMMAND_KEY, "execute2table");
        this.putValue(Action.SHORT_DESCRIPTION, "Create a new Table, execute the selected SQL and copy the result to that table");
        this.putValue(Action.SMALL_ICON, icon);
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.copyQueryToTable();
    }
}
