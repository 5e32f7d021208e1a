/*
 * Lays out the index edit window on a GridBagLayout: a heading with an icon, a read-only index
 * name, a result table with Up and Down buttons beside its label, unique and bitmap options, and a
 * row of Edit SQL, Ok and Cancel buttons. IndexEditDialog fills in and wires the package-visible
 * fields.
 */
package de.velvonia.gui.index;

import de.velvonia.gui.controls.ResultTablePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class IndexEditPanel extends JPanel {
    
    private GridBagLayout layout = new GridBagLayout();

    /**
     * Read-only, see-through text area that serves as a two-line heading; IndexEditDialog replaces
     * its text.
     */
    JTextArea tableArea = new JTextArea();

    private JLabel indexNameLabel = new JLabel();

    /**
     * Read-only; the "-dxname-" text shows only until IndexEditDialog sets the index name.
     */
    JTextField indexNameField = new JTextField();

    private JButton upButton = new JButton();

    private JButton downButton = new JButton();

    /**
     * Receives the table's getIndexInfo rows; it is the only component with vertical weight, so it
     * takes any extra height when the window grows.
     */
    ResultTablePanel columnOrderTable = new ResultTablePanel();

    private JCheckBox uniqueCheckBox = new JCheckBox();

    private JCheckBox bitmapCheckBox = new JCheckBox();

    JButton okButton = new JButton();

    JButton cancelButton = new JButton();

    private JButton editSqlButton = new JButton();

    private JPanel buttonPanel = new JPanel();

    private GridBagLayout buttonLayout = new GridBagLayout();
    
    private JLabel optionsLabel = new JLabel();

    JLabel tableLabel = new JLabel();

    private JLabel columnOrderLabel = new JLabel();


    /**
     * Any exception during setup is printed and the panel is left partly built.
     */
    public IndexEditPanel() {
        try {
            this.setLayout(layout);
            tableArea.setOpaque(false);
            tableArea.setEditable(false);
            tableArea.setText("Table:");
            tableArea.setWrapStyleWord(true);
            tableArea.setRows(2);
            indexNameLabel.setToolTipText("");
            indexNameLabel.setText("Indexname:");
            indexNameField.setEditable(false);
            indexNameField.setText("-dxname-");
            // Setting minimum, preferred and maximum to the same 73 by 27 keeps GridBagLayout from
            // resizing these buttons.
            upButton.setMaximumSize(new Dimension(73, 27));
            upButton.setMinimumSize(new Dimension(73, 27));
            upButton.setPreferredSize(new Dimension(73, 27));
            upButton.setText("Up");
            downButton.setMaximumSize(new Dimension(73, 27));
            downButton.setMinimumSize(new Dimension(73, 27));
            downButton.setPreferredSize(new Dimension(73, 27));
            downButton.setText("Down");
            uniqueCheckBox.setText("Unique values");
            bitmapCheckBox.setText("Bitmap");
            okButton.setMaximumSize(new Dimension(73, 27));
            okButton.setMinimumSize(new Dimension(73, 27));
            okButton.setPreferredSize(new Dimension(73, 27));
            okButton.setText("Ok");
            cancelButton.setText("Cancel");
            editSqlButton.setText("Edit SQL");
            buttonPanel.setLayout(buttonLayout);
            optionsLabel.setText("Index options");
            columnOrderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            columnOrderLabel.setText("Change column order");
            // Constraint arguments run gridx, gridy, gridwidth, gridheight, weightx, weighty,
            // anchor, fill, insets, ipadx, ipady; here Edit SQL sits leftmost at column 0 with a
            // 15 pixel gap, then Ok and Cancel.
            buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
            buttonPanel.add(editSqlButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
            buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            // Main grid rows: 0 icon and heading, 1 name, 2 table, 3 order label with Up and Down,
            // 4 options label, 5 unique, 6 bitmap, 7 button row anchored bottom right.
            this.add(columnOrderTable, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
            this.add(bitmapCheckBox, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
            this.add(uniqueCheckBox, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
            this.add(optionsLabel, new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            this.add(buttonPanel, new GridBagConstraints(0, 7, 7, 1, 1.0, 0.0 ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
            this.add(downButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0));
            this.add(tableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 15, 5), 0, 0));
            this.add(upButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            // Its horizontal weight and fill stretch the right-aligned label across the free
            // width, which pushes Up and Down to the right edge.
            this.add(columnOrderLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 15), 0, 0));
            this.add(indexNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 0), 0, 0));
            this.add(indexNameField, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 10), 0, 0));
            this.add(tableArea, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 15, 10), 0, 0));
        } catch (Exception e) {e.printStackTrace();}
    }


}
