/*
 * Swing action that hands its triggering event to the analyzer panel's toggleAutoPopup and shows
 * any exception in an error dialog.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ToggleCodeCompletionAction extends AbstractAction {

    private static final Icon icon = IconManager.getIcon("code_completion.png");
    private SqlAnalyzerPanel editor;

    public ToggleCodeCompletionAction(SqlAnalyzerPanel editor) {
        this.editor = editor;
        // Buttons bound to this action copy this command string into the events they fire, so the
        // event passed to toggleAutoPopup carries "ToggleCodeCompletionAction".
        putValue(ACTION_COMMAND_KEY, "ToggleCodeCompletionAction");
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, "Switch code completion ON/OFF");
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Exceptions from toggleAutoPopup are reported through an error dialog instead of
        // propagating onto the Swing event thread.
        try {
            editor.toggleAutoPopup(e);
        } catch (Exception ex) {
            ErrorDialogHandler.showException(ex);
        }
    }
}
