/*
 * Swing action that has the analyzer panel run a background query in SELECT mode, which the
 * tooltip describes as scripting the selected table as a SELECT of every column.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectScriptAction extends AbstractAction {
    
    private SqlAnalyzerPanel editor;

    public SelectScriptAction(SqlAnalyzerPanel editor) {
        this.editor = editor;
        // The label "SELECT" is also the mode string that actionPerformed passes to
        // runQueryInBackground.
        putValue(NAME, "SELECT");
        putValue(SHORT_DESCRIPTION, "interpret selection as table name and script as SELECT with all columns");
        putValue(SMALL_ICON, IconManager.getIcon("empty.gif"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        editor.runQueryInBackground("SELECT");
    }
}
