/*
 * Builds the layout of a small dialog with six date and time fields and three buttons; the fields
 * and buttons are package-visible and get no action listeners here. Labels sit in row 0 and fields
 * in row 1, one column each, and the buttons span all six columns in row 2.
 */
package de.velvonia.gui.query;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The escape-date dialog: fields for date and time, and one button per JDBC escape literal. Esc
 * closes it; each field selects its text on focus.
 */
final class DateTimeDialogView extends JDialog
{
    /**
     * The constructor argument is a column count that sets the field's preferred width: four for
     * the year and two for each other field.
     */
    final JTextField year = new JTextField(4);
    final JTextField month = new JTextField(2);
    final JTextField day = new JTextField(2);
    final JTextField hour = new JTextField(2);
    final JTextField minute = new JTextField(2);
    final JTextField second = new JTextField(2);
    final JButton timestampButton = new JButton("Timestamp {ts}");
    final JButton dateButton = new JButton("Date {d}");
    final JButton timeButton = new JButton("Time {t}");

    DateTimeDialogView(Window parent)
    {
        super(parent, "Escape date");
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.fill = GridBagConstraints.HORIZONTAL;
        String[] labels = { "Year", "Month", "Day", "Hour", "Minute", "Second" };
        JTextField[] fields = { year, month, day, hour, minute, second };
        // One constraints object is reused; only gridx and gridy change per field, and gridwidth
        // stays 1 until after the loop.
        for (int i = 0; i < fields.length; i++)
        {
            c.gridx = i;
            c.gridy = 0;
            panel.add(new JLabel(labels[i]), c);
            c.gridy = 1;
            panel.add(fields[i], c);
            fields[i].addFocusListener(new SelectAllOnFocusListener(this, fields[i]));
        }
        JPanel buttons = new JPanel();
        buttons.add(dateButton);
        buttons.add(timeButton);
        buttons.add(timestampButton);
        c.gridx = 0;
        c.gridy = 2;
        // Spans the button row across all six field columns.
        c.gridwidth = fields.length;
        panel.add(buttons, c);
        setContentPane(panel);
        // Pressing Enter in any field presses the timestamp button.
        getRootPane().setDefaultButton(timestampButton);
        // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever field has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        getRootPane().getActionMap().put("close", new CloseDialogAction(this));
        // Sizing runs last, once the content pane is complete, so the dialog fits all three rows.
        pack();
    }
}
