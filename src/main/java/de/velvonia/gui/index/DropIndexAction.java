/*
 * Popup-menu action for the Index-Analyzer panel, labelled "Drop Index" with a delete icon, that
 * hands the click to IndexAnalyzer.dropIndex for the selected index row.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class DropIndexAction extends AbstractAction {

    /**
     * Loaded once and shared by every instance.
     */
    private static final Icon icon = IconManager.getIcon("delete.png");

    private IndexAnalyzer analyzer = null;


    DropIndexAction (IndexAnalyzer analyzer) {
        this.analyzer = analyzer;
        putValue(Action.NAME, "Drop Index");
        putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        analyzer.dropIndex();
    }

}
