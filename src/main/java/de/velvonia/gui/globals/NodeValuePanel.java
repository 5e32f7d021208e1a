/*
 * Shows one node value two ways: as numbered pieces in a table and as raw text in a read-only
 * editor. setNodeValue stores the value with its IDbManager and fills both views. The $LB toggle
 * switches the table between splitting on the delimiter field's literal text and decoding a list
 * through the manager in loadListBuild. nodeValue and dbManager are set together, so the toggle
 * reaches loadListBuild only after setNodeValue has supplied a value. After construction, every
 * table model comes from buildTableModel or is the shared empty one.
 */
package de.velvonia.gui.globals;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.ErrorDialogHandler;

import java.awt.Font;
import java.sql.SQLException;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public final class NodeValuePanel extends JPanel {
    /**
     * Holds the delimiter text while $LB mode shows its notice in the field; it is null until the
     * toggle is first selected.
     */
    private String savedDelimiter = null;

    private String nodeValue;
    private IDbManager dbManager;

    /**
     * Zero-row model with the same two headers as buildTableModel, shown when there is no value or
     * decoding fails. Being static, it is shared by all panels.
     */
    private final static DefaultTableModel emptyModel = new DefaultTableModel(new Object[]{"Position", "Value"}, 0);

    private JTabbedPane tabs = new JTabbedPane();
    private JPanel splitPanel = new JPanel();
    private JLabel delimiterLabel = new JLabel();
    private JTextField delimiterField = new JTextField();
    private JScrollPane splitScroll = new JScrollPane();
    private JTable valueTable = new JTable();
    protected JToggleButton listModeToggle = new JToggleButton();
    private JScrollPane textScroll = new JScrollPane();
    private JEditorPane textArea = new JEditorPane();
    private JLabel nodeLabel = new JLabel();
    protected JTextField nodeField = new JTextField();

    public NodeValuePanel() {
        tabs.setTabPlacement(SwingConstants.BOTTOM);

        delimiterLabel.setText("Delimiter");

        delimiterField.setText(";");
        delimiterField.setToolTipText("");

        // Four blank placeholder rows; the constructor swaps this model for emptyModel at its end.
        valueTable.setModel(new ListTableModel(this,
                new Object[][]{{null, null}, {null, null}, {null, null}, {null, null}},
                new String[]{"Nr", "Value"}));
        valueTable.setColumnSelectionAllowed(true);
        splitScroll.setViewportView(valueTable);

        listModeToggle.setText("$LB");
        listModeToggle.addActionListener(actionEvent -> {
            boolean selected = listModeToggle.isSelected();
            if (selected) {
                // Saved before the notice overwrites the field; otherwise switching back would
                // split on the notice text.
                savedDelimiter = delimiterField.getText();

                delimiterField.setText("in $LB mode");

                // With no value yet, only the field and controls change, and the table keeps its
                // current model.
                if (nodeValue != null) {
                    loadListBuild();
                }
            } else {
                // Restored before splitting, because the split reads its delimiter from this
                // field.
                delimiterField.setText(savedDelimiter);

                if (NodeValuePanel.this.nodeValue != null) {
                    // The delimiter is split on literally. For example, "a;b;;" yields ["a", "b"],
                    // since trailing empty pieces are dropped.
                    String[] nodeValue = NodeValuePanel.this.nodeValue.split(java.util.regex.Pattern.quote(delimiterField.getText()));

                    valueTable.setModel(NodeValuePanel.buildTableModel(nodeValue));
                }
            }

            // In $LB mode the field holds the notice instead of a delimiter, so both delimiter
            // controls stay disabled until the toggle is released.
            delimiterLabel.setEnabled(!selected);
            delimiterField.setEnabled(!selected);
        });

        GroupLayout splitPanelLayout = new GroupLayout(splitPanel);
        splitPanel.setLayout(splitPanelLayout);
        splitPanelLayout.setHorizontalGroup(
                splitPanelLayout.createParallelGroup()
                        .addGroup(splitPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(splitPanelLayout.createParallelGroup()
                                        .addComponent(splitScroll, GroupLayout.DEFAULT_SIZE, 592, Short.MAX_VALUE)
                                        .addGroup(splitPanelLayout.createSequentialGroup()
                                                .addComponent(listModeToggle)
                                                .addGap(18, 18, 18)
                                                .addComponent(delimiterLabel)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(delimiterField)))
                                .addContainerGap())
        );
        splitPanelLayout.setVerticalGroup(
                splitPanelLayout.createParallelGroup()
                        .addGroup(splitPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(splitPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(delimiterLabel)
                                        .addComponent(delimiterField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(listModeToggle))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(splitScroll, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                                .addContainerGap())
        );

        tabs.addTab("Node value splitted", splitPanel);

        textArea.setEditable(false);
        textArea.setFont(new Font("JetBrains Mono", Font.PLAIN, 13));

        textScroll.setViewportView(textArea);

        tabs.addTab("Node value as text", textScroll);

        nodeLabel.setText("Node:");

        nodeField.setEditable(false);
        // Read-only and protected, so code in this package sets the node name shown here.
        nodeField.setText("<node>");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                        .addGroup(layout.createParallelGroup()
                                .addComponent(tabs, GroupLayout.Alignment.TRAILING))
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(nodeLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(nodeField, GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup()
                        .addGroup(layout.createParallelGroup()
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(25, 25, 25)
                                        .addComponent(tabs)
                                        .addGap(0, 0, 0)))
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(nodeField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(nodeLabel))
                                .addGap(0, 357, Short.MAX_VALUE))
        );

        // Replaces the placeholder model; its two columns become the table's column model, and
        // Position is capped at 100 pixels.
        valueTable.setModel(emptyModel);
        valueTable.getColumnModel().getColumn(0).setWidth(100);
        valueTable.getColumnModel().getColumn(0).setMaxWidth(100);
        // Turning this off keeps the current columns, including the 100-pixel cap, when later
        // setModel calls install new two-column models.
        valueTable.setAutoCreateColumnsFromModel(false);
    }

    /**
     * A non-null value in $LB mode is decoded by loadListBuild; otherwise it is split on the
     * delimiter. A null value in either mode empties both the table and the text. In both modes, a
     * value starting with "$lb" gets a line break after every "$lb" in the text view, so
     * "$lb(1)$lb(2)" shows as three lines.
     */
    public final void setNodeValue(String nodeValue, IDbManager dbManager) {
        this.nodeValue = nodeValue;
        this.dbManager = dbManager;

        if (listModeToggle.isSelected() && this.nodeValue != null) {
            loadListBuild();
            if (this.nodeValue.startsWith("$lb")) {
                String listFormated = this.nodeValue.replace("$lb", "$lb\n");

                textArea.setText(listFormated);
            } else {
                textArea.setText(this.nodeValue);
            }
        } else {
            if (this.nodeValue != null) {
                // Pattern.quote makes the delimiter literal: ";" on "a;b;c" gives rows (1, a), (2,
                // b), (3, c), and a "." or "|" delimiter is not read as a regex.
                String[] nodeValues = this.nodeValue.split(java.util.regex.Pattern.quote(delimiterField.getText()));

                valueTable.setModel(NodeValuePanel.buildTableModel(nodeValues));

                if (!this.nodeValue.startsWith("$lb")) {
                    textArea.setText(this.nodeValue);
                } else {
                    String listFormated = this.nodeValue.replace("$lb", "$lb\n");

                    textArea.setText(listFormated);
                }
            } else {
                valueTable.setModel(emptyModel);

                textArea.setText("");
            }
        }
    }

    /**
     * Asks the manager to split the value into list pieces. An SQLException means the value is not
     * a valid list, and a NoSuchMethodError means the method is missing from the classes loaded at
     * run time. Either one clears the table and shows a dialog, while other failures propagate to
     * the caller.
     */
    private void loadListBuild() {
        try {
            List<String> pieces = dbManager.getPiecesFromListBuild(nodeValue);

            this.valueTable.setModel(NodeValuePanel.buildTableModel(pieces.toArray(new String[pieces.size()])));
        } catch (SQLException exception) {
            this.valueTable.setModel(emptyModel);
            ErrorDialogHandler.showThrowableWithMessage(exception, "No valid list format");
        } catch (NoSuchMethodError noSuchMethodError) {
            this.valueTable.setModel(emptyModel);
            ErrorDialogHandler.showThrowableWithMessage(noSuchMethodError, "The selected driver doesnt support $LB. PLease select a 2014.1 driver or newer");
        }
    }

    /**
     * Builds one row per string, with a 1-based Position and the string as Value. For example,
     * ["x", "y"] gives (1, x) and (2, y), and an empty array gives zero rows.
     */
    private static DefaultTableModel buildTableModel(String[] nodeValue) {
        final DefaultTableModel model = new DefaultTableModel(new Object[]{"Position", "Value"}, nodeValue.length);

        int i = 0;
        for (String s : nodeValue) {
            model.setValueAt(i + 1, i, 0);
            model.setValueAt(s, i, 1);
            ++i;
        }
        return model;
    }
}
