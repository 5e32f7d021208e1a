/*
 * Shows a fixed "Row count" caption beside a large value label; the panel never sets the value's
 * text, so callers write it through the public rowCountValue field.
 */
package de.velvonia.gui.tabledetails;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class RowCountPanel extends JPanel
{
    private JLabel rowCountTitle;
    public  JLabel rowCountValue;

    public RowCountPanel()
    {
        super();

        rowCountTitle = new javax.swing.JLabel();
        rowCountValue = new javax.swing.JLabel();

        rowCountTitle.setText("Row count");
        // Style 1 is Font.BOLD, giving bold 21 pt Tahoma for the value.
        rowCountValue.setFont(new java.awt.Font("Tahoma", 1, 21));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The caption sits 56 px from the left, the value follows after a fixed 36 px gap at a
        // fixed 130 px width, and a trailing gap (preferred 79 px) takes any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(56, 56, 56)
                .addComponent(rowCountTitle)
                .addGap(36, 36, 36)
                .addComponent(rowCountValue, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(79, Short.MAX_VALUE))
        );
        // The bottom gap of preferred 253 px grows with the panel, which keeps the row at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rowCountTitle)
                    .addComponent(rowCountValue))
                .addContainerGap(253, Short.MAX_VALUE))
        );
    }
}
