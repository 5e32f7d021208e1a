/*
 * Action bound to F5 that makes the SQL analyzer panel execute the current statement. Its icon
 * depends on the "ui.useAccessStyle" setting, which is read from the main controller's settings by
 * the first instance and then cached in a static field shared by all instances.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class ExecuteAction extends AbstractAction
{
    private final SqlAnalyzerPanel editor;
    /**
     * Stays null until the first constructor call. After that it holds the parsed setting, so a
     * later change to the setting does not affect new instances.
     */
    private static Boolean accessStyle = null;
    
    public ExecuteAction(SqlAnalyzerPanel editor)
    {
        this.editor = editor;
        this.putValue(Action.NAME, "Execute");
        this.putValue(Action.ACTION_COMMAND_KEY, "execute");
        this.putValue(Action.SHORT_DESCRIPTION, "Execute current Query (F5)");

        if (null == accessStyle)
        {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other value, or a
            // missing key (default "false"), gives false.
            accessStyle = Boolean.valueOf(MainController.getInstance().getSettings().getProperty("ui.useAccessStyle", Boolean.FALSE.toString()));
        }
        
        if (accessStyle.booleanValue())
        {
            this.putValue(Action.SMALL_ICON, IconManager.getIcon("exclamation.png"));
        }
        else
        {
            this.putValue(Action.SMALL_ICON, IconManager.getIcon("control_cursor_blue.png"));    
        }
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
    }

    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.executeStatement();
    }
}
