/*
 * Swing action that calls cancelExecution on the analyzer panel; it starts disabled, so it cannot
 * fire until other code enables it.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class StopAction extends AbstractAction {

    private SqlAnalyzerPanel editor;

    public StopAction(SqlAnalyzerPanel editor) {
        // Buttons bound to this action report "stop" as their action command.
        putValue(ACTION_COMMAND_KEY, "stop");
        putValue(SHORT_DESCRIPTION, "Stop");
        putValue(SMALL_ICON, IconManager.getIcon("control_stop_blue.png"));
        setEnabled(false);
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.cancelExecution();
    }
}
