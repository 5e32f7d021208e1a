/*
 * Swing action with a "Save as" icon and tooltip that calls moveSessionBack on its analyzer panel
 * when fired.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SaveAsAction extends AbstractAction {

    /**
     * Loaded once per class and shared by every instance.
     */
    private static final Icon icon = IconManager.getIcon("saveas.png");
    private SqlAnalyzerPanel editor;

    public SaveAsAction(SqlAnalyzerPanel editor) {
        putValue(SHORT_DESCRIPTION, "Save as");
        putValue(SMALL_ICON, icon);
        this.editor = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent e) {
        editor.moveSessionBack();
    }
}
