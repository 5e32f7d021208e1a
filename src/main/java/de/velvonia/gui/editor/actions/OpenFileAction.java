/*
 * Action with an "Open..." tooltip and a folder icon. When triggered it calls the SQL analyzer
 * panel's saveCurrentSession. It sets no name, command key or accelerator.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class OpenFileAction extends AbstractAction
{
    private SqlAnalyzerPanel editor;
    
    public OpenFileAction(SqlAnalyzerPanel editor)
    {
        this.putValue(Action.SHORT_DESCRIPTION, "Open...");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("folder.png"));
        this.editor = editor;            
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.saveCurrentSession();
    }
}
