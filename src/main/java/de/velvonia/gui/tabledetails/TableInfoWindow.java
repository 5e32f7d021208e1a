package de.velvonia.gui.tabledetails;

import de.velvonia.gui.BaseBrowserPanel;

final class TableInfoWindow extends BaseBrowserPanel
{
    public TableInfoTabs tableInfoPanel = new TableInfoTabs();

    TableInfoWindow()
    {
        super();
        refresh();
        // The titled wrapper, not the tab pane itself, becomes the lower component.
        this.setBottomComponent(tableInfoPanel.infoPane);
    }
}
