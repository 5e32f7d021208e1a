/*
 * Second execute action, bound to Ctrl+Enter, that runs the panel's current statement. It follows
 * another action's enabled state: the constructor registers a listener on the source action, so
 * each later enable or disable of the source is copied here. Until the first such change it keeps
 * AbstractAction's default of enabled.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public final class ExecuteWhenEnabledAction extends AbstractAction
{
    private final SqlAnalyzerPanel editor;
    private final Action source;
    
    public ExecuteWhenEnabledAction(SqlAnalyzerPanel editor, Action source)
    {
        this.editor = editor;
        // The source is dereferenced at once, so it must not be null.
        this.source = source;
        // The listener lambda captures this action, so the source keeps this action reachable for
        // as long as the listener stays registered.
        this.source.addPropertyChangeListener((PropertyChangeEvent evt) -> 
        {
            // Only the "enabled" property of source is mirrored.
            if ("enabled".equals(evt.getPropertyName()))
                ExecuteWhenEnabledAction.this.setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
        });
        // Uses the same "execute" command key as ExecuteAction, so a listener that reads the
        // command cannot tell the two apart.
        this.putValue(Action.ACTION_COMMAND_KEY, "execute");
        this.putValue(Action.SHORT_DESCRIPTION, "Execute current Query (CTRL+ENTER)");
        this.putValue(Action.SMALL_ICON, IconManager.getIcon("control_cursor_blue.png"));    
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK));
	}
    
    public final void actionPerformed(ActionEvent evt)
    {
        this.editor.executeStatement();
    }
}
