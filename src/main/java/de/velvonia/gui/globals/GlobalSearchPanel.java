/*
 * Builds the global search screen: a vertical split with a result table on top and, below it, a
 * row of search controls over a split of a tree table and tabs. Only layout and starting texts are
 * set here, and no listeners are added. The public and package fields let other code attach
 * behaviour, read the inputs and fill the views.
 */
package de.velvonia.gui.globals;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

import de.velvonia.gui.controls.ResultTablePanel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXSearchField;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.JXTreeTable;

public final class GlobalSearchPanel extends JPanel {
    /**
     * Package-private so classes in this package can reach the result table directly; it becomes
     * the top half of mainSplit.
     */
    ResultTablePanel valuePanel = new ResultTablePanel();
    private JSplitPane mainSplit = new JSplitPane();
    private JPanel bottomPanel = new JPanel();
    private JSplitPane searchSplit = new JSplitPane();
    private JScrollPane treeScroll = new JScrollPane();
    public JXTreeTable treeTable = new JXTreeTable();
    protected JTabbedPane tabs = new JTabbedPane();
    private JXLabel searchLabel = new JXLabel();
    public JXSearchField searchField = new JXSearchField();
    private JXLabel maxLabel = new JXLabel();
    public JXTextField maxNodesField = new JXTextField();
    public JXButton startButton = new JXButton();

    public GlobalSearchPanel() {
        setLayout(new BorderLayout());
        mainSplit.setDividerLocation(100);
        // 0 is JSplitPane.VERTICAL_SPLIT, so the halves stack top and bottom, with the divider 100
        // pixels from the top.
        mainSplit.setOrientation(0);

        // searchSplit keeps the default side-by-side orientation: tree table on the left, tabs on
        // the right, divider 600 pixels in.
        searchSplit.setDividerLocation(600);

        treeScroll.setViewportView(treeTable);

        searchSplit.setLeftComponent(treeScroll);
        searchSplit.setRightComponent(tabs);

        searchLabel.setText("Global search pattern");

        // These are starting texts only. Nothing in this class parses the pattern or the node
        // limit, so whoever reads them must check them.
        searchField.setText("^");
        searchField.setToolTipText("search");

        maxLabel.setText("Max nodes");

        maxNodesField.setText("9999");

        startButton.setText("Start");

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        // One row holds the label fixed at 134, the search field growing from 406 to take spare
        // width, a 90-wide button, an 18 gap, then the limit label and field at preferred size.
        // searchSplit spans the full width beneath.
        bottomPanelLayout.setHorizontalGroup(
                bottomPanelLayout.createParallelGroup()
                        .addGroup(bottomPanelLayout.createSequentialGroup()
                                .addComponent(searchLabel, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(searchField, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(startButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(maxLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(maxNodesField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .addComponent(searchSplit, GroupLayout.Alignment.TRAILING)
        );
        // The controls share a baseline along the top, and searchSplit takes all remaining height,
        // starting from 320.
        bottomPanelLayout.setVerticalGroup(
                bottomPanelLayout.createParallelGroup()
                        .addGroup(bottomPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(searchLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(maxNodesField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(maxLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(startButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(searchSplit, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
        );

        // The BOTTOM constraint makes bottomPanel the lower half; the result panel is set as the
        // upper half afterwards.
        mainSplit.add(bottomPanel, JSplitPane.BOTTOM);

        add(mainSplit, BorderLayout.CENTER);

        mainSplit.setTopComponent(valuePanel);

    }
}
