/*
 * Swing action that calls updateResultTable on the analyzer panel, and shows any exception in an
 * error dialog.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleSumAction extends AbstractAction {

    private SqlAnalyzerPanel editor;

    public ToggleSumAction(SqlAnalyzerPanel editor) {
        this.editor = editor;
        putValue(ACTION_COMMAND_KEY, "ToggleSumAction");
        putValue(SMALL_ICON, IconManager.getIcon("sum.png"));
        putValue(SHORT_DESCRIPTION,
                "Calculate count, sum, average, min, and max on selected numerical values in a grid");
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Failures in updateResultTable appear as an error dialog rather than escaping onto the
        // Swing event thread.
        try {
            editor.updateResultTable();
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }
}
