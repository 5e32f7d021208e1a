/*
 * Swing action that, when fired, asks the analyzer panel given at construction to run a background
 * query in CREATE mode, which the tooltip describes as scripting the selected table name as CREATE
 * TABLE.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CreateScriptAction extends AbstractAction {
    
    private SqlAnalyzerPanel editor;

    public CreateScriptAction(SqlAnalyzerPanel editor) {
        this.editor = editor;
        // The label "CREATE" is the same string that actionPerformed passes to
        // runQueryInBackground as the mode.
        putValue(NAME, "CREATE");
        putValue(SHORT_DESCRIPTION, "interpret selection as table name and script as CREATE TABLE");
        putValue(SMALL_ICON, IconManager.getIcon("empty.gif"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.runQueryInBackground("CREATE");
    }

}
