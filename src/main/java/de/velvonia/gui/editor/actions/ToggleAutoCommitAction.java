/*
 * Swing action that asks the analyzer panel to apply the auto-commit setting and shows any failure
 * in an error dialog.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ToggleAutoCommitAction extends AbstractAction {

    /**
     * Static, so the icon is loaded once and shared by all instances.
     */
    private static final Icon icon = IconManager.getIcon("after_update.png");
    private SqlAnalyzerPanel editor;

    public ToggleAutoCommitAction(SqlAnalyzerPanel editor) {
        this.editor = editor;
        putValue(ACTION_COMMAND_KEY, "ToggleAutoCommitAction");
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, "Switch autocommit ON/OFF");
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Any exception from applyAutoCommit is caught and shown in an error dialog instead of
        // propagating onto the Swing event thread.
        try {
            editor.applyAutoCommit();
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }
}
