/*
 * Action whose tooltip describes running the query and saving the result to a file. It delegates
 * to the SQL analyzer panel's exportResults, and its icon is loaded once per class.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class SaveResultAction extends AbstractAction
{
    private static final Icon icon = IconManager.getIcon("saveresult.png");
    private SqlAnalyzerPanel editor;
    
    public SaveResultAction(SqlAnalyzerPanel editor)
    {
        this.putValue(Action.SHORT_DESCRIPTION, "Execute query and save result to file");
        this.putValue(Action.SMALL_ICON, icon);
        this.editor = editor;            
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.exportResults();
    }
}
