/*
 * Lays out an empty tab pane above a Save and Cancel button pair using GroupLayout; the three
 * components sit in protected fields, and no tabs or button listeners are added here.
 */
package de.velvonia.gui.tabledetails;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

final class EditTabsPanel extends JPanel
{
    protected JButton cancelButton;
    protected JButton saveButton;
    protected JTabbedPane tabs;

    public EditTabsPanel()
    {
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        tabs = new javax.swing.JTabbedPane();

        cancelButton.setText("Cancel");
        saveButton.setText("Save");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, a container gap with a preferred 512 px that grows without limit pushes
        // Save, then Cancel, to the right edge, while the tabs span the full width at a preferred
        // 640 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(512, Short.MAX_VALUE)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton))
            .addComponent(tabs, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        );
        // Vertically only the tabs stretch (preferred 330 px), so extra height goes to them; the
        // two buttons share a baseline row below with a container gap underneath.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(tabs, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(saveButton))
                .addContainerGap())
        );
    }
}
