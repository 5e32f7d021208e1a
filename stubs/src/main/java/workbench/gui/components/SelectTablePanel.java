/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.SelectTablePanel (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of table names to pick one from; the first is selected at the start.
 */
public class SelectTablePanel extends JPanel
{
    private final JList<String> tableList;

    public SelectTablePanel(List<String> tables)
    {
        super(new BorderLayout());
        tableList = new JList<>(tables.toArray(new String[0]));
        tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (!tables.isEmpty()) tableList.setSelectedIndex(0);
        JScrollPane scroll = new JScrollPane(tableList);
        scroll.setPreferredSize(new Dimension(300, 200));
        add(scroll, BorderLayout.CENTER);
    }

    /** The selected table name, null when none is selected. */
    public String getSelectedTable()
    {
        return tableList.getSelectedValue();
    }
}
