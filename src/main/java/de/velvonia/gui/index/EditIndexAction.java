/*
 * Popup-menu action labelled "Edit" with a blank icon that opens IndexEditDialog for the selected
 * index row through IndexAnalyzer.editIndex.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class EditIndexAction extends AbstractAction {

    /**
     * Loaded once and shared by every instance.
     */
    private static final Icon icon = IconManager.getIcon("empty.gif");

    private IndexAnalyzer analyzer = null;


    EditIndexAction (IndexAnalyzer analyzer) {
        this.analyzer = analyzer;
        putValue(Action.NAME, "Edit");
        putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        analyzer.editIndex();
    }

}
