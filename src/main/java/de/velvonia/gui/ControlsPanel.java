package de.velvonia.gui;

import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Two grids in a vertical split: the list on top (resultTable, also named topComponent and grid)
 * and the details of its selected row below (controlPanel), with a refresh button above the list
 * (refreshButton, also named reloadButton).
 */
public final class ControlsPanel extends JPanel {

    public final ResultTablePanel resultTable = new ResultTablePanel();
    public final ResultTablePanel topComponent = resultTable;
    public final ResultTablePanel grid = resultTable;
    public final ResultTablePanel controlPanel = new ResultTablePanel();

    public final JButton refreshButton = new JButton();
    public final JButton reloadButton = refreshButton;

    private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    public ControlsPanel() {
        init();
    }

    /**
     * Lays out the toolbar, the two grids and the split; calling it again builds the same layout.
     */
    public final void init() {
        removeAll();
        refreshButton.setIcon(IconManager.getIcon("refresh.png"));
        refreshButton.setToolTipText("Refresh");
        final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolbar.add(refreshButton);
        final JPanel top = new JPanel(new BorderLayout());
        top.add(toolbar, BorderLayout.NORTH);
        top.add(resultTable, BorderLayout.CENTER);
        splitPane.setTopComponent(top);
        splitPane.setBottomComponent(controlPanel);
        splitPane.setDividerLocation(270);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }
}
