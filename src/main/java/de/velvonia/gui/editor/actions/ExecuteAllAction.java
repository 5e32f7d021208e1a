/*
 * Action bound to F9 that makes the SQL analyzer panel run its whole script through executeScript.
 * The constructor sets its name, command key, tooltip and icon for use in menus and toolbars.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class ExecuteAllAction extends AbstractAction
{
    private SqlAnalyzerPanel editor;
    
    public ExecuteAllAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        this.putValue(Action.NAME, "Execute all");
        this.putValue(Action.ACTION_COMMAND_KEY, "executeall");
        this.putValue(Action.SHORT_DESCRIPTION, "Execute all (F9)");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("control_repeat_blue.png"));
        // A menu item shows this accelerator and reacts to it. A plain button does not use the
        // key.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F9"));
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.executeScript();
    }
}
