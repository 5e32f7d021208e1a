/*
 * Swing action that forwards a click to the analyzer panel's rollbackTransaction; it is created
 * disabled.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RollbackAction extends AbstractAction {

    private SqlAnalyzerPanel editor;

    public RollbackAction(SqlAnalyzerPanel editor) {
        putValue(ACTION_COMMAND_KEY, "rollback");
        putValue(SHORT_DESCRIPTION, "Rollback");
        putValue(SMALL_ICON, IconManager.getIcon("after_delete.png"));
        // While disabled, Swing will not call actionPerformed, so code outside this class must
        // call setEnabled(true) before a rollback can be triggered.
        setEnabled(false);
        this.editor = editor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.rollbackTransaction();
    }
}
