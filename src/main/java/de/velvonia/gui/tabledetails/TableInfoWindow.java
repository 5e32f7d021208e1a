package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BaseBrowserPanel;
import de.velvonia.gui.controls.ResultTablePanel;

final class TableInfoWindow extends BaseBrowserPanel
{
    public TableInfoTabs tableInfoPanel = new TableInfoTabs();

    // the names the views use for the table list
    ResultTablePanel tableList = topComponent, columnsPanel = topComponent, resultPanel = topComponent;

    TableInfoWindow()
    {
        super();
        refresh();
        // The titled wrapper, not the tab pane itself, becomes the lower component.
        this.setBottomComponent(tableInfoPanel.infoPane);
    }

    /**
     * The constructor has built the components already.
     */
    final void initComponents()
    {
    }

    /**
     * Marks the table list busy while rows are counted or sizes calculated.
     */
    final void setBusy(boolean busy)
    {
        tableList.setBusy(busy);
    }
}
