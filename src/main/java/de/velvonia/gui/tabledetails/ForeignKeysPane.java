/*
 * Stacks two result tables in a vertical split: exported keys in a titled panel on top, imported
 * keys in a titled panel below.
 */
package de.velvonia.gui.tabledetails;

import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTitledPanel;

final class ForeignKeysPane extends JSplitPane
{
    ResultTablePanel exportedKeysPanel = new ResultTablePanel();
    ResultTablePanel importedKeysPanel = new ResultTablePanel();
    /**
     * Second names for the same two panels; data set through either name appears in the same
     * visible table.
     */
    ResultTablePanel exportedKeysTable = exportedKeysPanel, importedKeysTable = importedKeysPanel;

    ForeignKeysPane()
    {
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);

        JXTitledPanel titledPanel = new JXTitledPanel();
        titledPanel.setTitle("Exported Keys");
        titledPanel.setContentContainer(this.exportedKeysPanel);
        setTopComponent(titledPanel);

        titledPanel = new JXTitledPanel();
        titledPanel.setTitle("Imported Keys");
        titledPanel.setContentContainer(this.importedKeysPanel);
        setBottomComponent(titledPanel);

        // Places the divider 200 px from the top.
        this.setDividerLocation(200);
    }
}
