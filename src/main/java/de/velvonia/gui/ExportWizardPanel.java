/*
 * Builds the Swing layout of the export wizard with no behavior attached. A read-only table in a
 * scroll pane sits below a titled row of selection buttons, with Export and Close at the bottom
 * and a right-click popup offering Select and Unselect. The class is final, so other code in the
 * package reaches the protected buttons, menu items and table to add listeners and data.
 * GroupLayout fixes the arrangement, and the nesting of its horizontal and vertical groups decides
 * where each component goes.
 */
package de.velvonia.gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Contains the graphical components of the export wizard.
 */
public final class ExportWizardPanel extends JPanel {

    /**
     * Because the class is final, protected only widens access to the package; these fields are
     * the handles for wiring actions and filling the table.
     */
    protected JButton closeButton = new JButton();
    protected JButton exportButton = new JButton();
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * The constructor gives this table four null rows titled "Title 1" to "Title 4"; showing real
     * data requires a new model via setModel.
     */
    protected JXTable table = new JXTable();
    private JPanel selectionPanel = new JPanel();
    protected JButton loadButton = new JButton();
    protected JButton saveButton = new JButton();
    protected JButton selectAllButton = new JButton();
    protected JButton unselectAllButton = new JButton();
    /**
     * Private, and reached only through the table's component popup and the two menu items added
     * at the end of the constructor.
     */
    private JPopupMenu popupMenu = new JPopupMenu();
    protected JMenuItem selectMenuItem = new JMenuItem();
    protected JMenuItem unselectMenuItem = new JMenuItem();

    /**
     * Creates Panel and inits components.
     */
    public ExportWizardPanel() {
        closeButton.setText("Close");
        closeButton.setToolTipText("Close export wizard");
        // Equal minimum, maximum and preferred sizes pin Close to 89x25 so GroupLayout never
        // stretches or shrinks it, while Export keeps its natural icon-plus-text size.
        closeButton.setMaximumSize(new Dimension(89, 25));
        closeButton.setMinimumSize(new Dimension(89, 25));
        closeButton.setPreferredSize(new Dimension(89, 25));
        // If the icon resource is missing from the classpath, getResource returns null and the
        // ImageIcon constructor throws, so construction of the panel fails.
        exportButton.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/text_exports.png")));
        exportButton.setText("Export");
        exportButton.setToolTipText("Export data");
        // With an empty action command, listeners get "" from getActionCommand instead of the
        // button text "Export", which AbstractButton returns only when the command is null.
        exportButton.setActionCommand("");
        table.setModel(new DefaultTableModel(new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        // Swing shows this popup on the platform's popup trigger by itself, so no extra mouse
        // listener is needed for right clicks.
        table.setComponentPopupMenu(popupMenu);
        // JXTable's setEditable(false) blocks editing of every cell, even though DefaultTableModel
        // reports its cells as editable.
        table.setEditable(false);
        table.setShowVerticalLines(false);
        scrollPane.setViewportView(table);
        selectionPanel.setBorder(new TitledBorder("Manage selection"));
        loadButton.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/folder.png")));
        loadButton.setToolTipText("Load selection");
        saveButton.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/save.png")));
        saveButton.setToolTipText("Save selection");
        selectAllButton.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/checkbox_yes.png")));
        selectAllButton.setToolTipText("select all objects");
        unselectAllButton.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/checkbox_no.png")));
        // Horizontally the four buttons run left to right with related gaps; the trailing gap
        // ranges from 0 to Short.MAX_VALUE, absorbing extra width and keeping them left-aligned.
        GroupLayout selectionPanelLayout = new GroupLayout(selectionPanel);
        selectionPanel.setLayout(selectionPanelLayout);
        selectionPanelLayout.setHorizontalGroup(
                selectionPanelLayout.createParallelGroup()
                        .addGroup(selectionPanelLayout.createSequentialGroup()
                                .addComponent(loadButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(selectAllButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(unselectAllButton)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Load/save and select/unselect form two baseline groups, both inside one parallel group,
        // so all four buttons share a single row.
        selectionPanelLayout.setVerticalGroup(
                selectionPanelLayout.createParallelGroup()
                        .addGroup(selectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(loadButton)
                                .addComponent(saveButton))
                        .addGroup(GroupLayout.Alignment.TRAILING, selectionPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(selectAllButton)
                                .addComponent(unselectAllButton))
        );
        GroupLayout thisLayout = new GroupLayout(this);
        this.setLayout(thisLayout);
        // The table, the right-aligned Export/Close pair and the selection panel share one
        // parallel group between container gaps, so they share a width; the scroll pane prefers
        // 555 pixels and may grow without limit.
        thisLayout.setHorizontalGroup(
                thisLayout.createParallelGroup()
                        .addGroup(thisLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(thisLayout.createParallelGroup()
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, thisLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(exportButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(selectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Top to bottom: a flexible gap, the selection panel at preferred height, then the table
        // pinned to 310 pixels, an 18-pixel gap and both buttons on one baseline. Because the
        // table is pinned, extra height goes to the top gap.
        thisLayout.setVerticalGroup(
                thisLayout.createParallelGroup()
                        .addGroup(GroupLayout.Alignment.TRAILING, thisLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(selectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(exportButton))
                                .addContainerGap())
        );
        // The popup items reuse the select-all and unselect-all icons; adding them after the
        // layout is harmless because the popup is not a child of this panel.
        selectMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/checkbox_yes.png")));
        selectMenuItem.setText("Select");
        selectMenuItem.setToolTipText("");
        popupMenu.add(selectMenuItem);
        unselectMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/velvonia/gui/icons/checkbox_no.png")));
        unselectMenuItem.setText("Unselect");
        popupMenu.add(unselectMenuItem);
    }
}
