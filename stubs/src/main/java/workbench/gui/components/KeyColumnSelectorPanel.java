/*
 * Stand-in for the SQL Workbench/J class workbench.gui.components.KeyColumnSelectorPanel (SQL
 * Workbench/J is not served by any registry): only what this program calls, written from its
 * callers.
 */
package workbench.gui.components;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import workbench.db.ColumnIdentifier;
import workbench.resource.ResourceMgr;
import workbench.storage.ResultInfo;

/**
 * Lets the user tick the columns that identify a row (the known key columns are ticked), and
 * whether the choice goes to the global PK mapping.
 */
public class KeyColumnSelectorPanel extends JPanel
{
    private final ColumnIdentifier[] columns;
    private final List<JCheckBox> boxes = new ArrayList<>();
    private final JCheckBox saveToPkMap = new JCheckBox(ResourceMgr.getString("LblSaveToPkMap"));

    public KeyColumnSelectorPanel(ResultInfo info)
    {
        super(new BorderLayout(0, 6));
        columns = info.getColumns();
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (ColumnIdentifier col : columns)
        {
            JCheckBox box = new JCheckBox(col.getColumnName(), col.isPkColumn());
            boxes.add(box);
            list.add(box);
        }
        add(new JLabel(ResourceMgr.getString("LblSelectKeyColumns")), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(saveToPkMap, BorderLayout.SOUTH);
    }

    /** The ticked columns. */
    public ColumnIdentifier[] getColumns()
    {
        List<ColumnIdentifier> result = new ArrayList<>();
        for (int i = 0; i < columns.length; i++)
        {
            if (boxes.get(i).isSelected()) result.add(columns[i]);
        }
        return result.toArray(new ColumnIdentifier[0]);
    }

    public boolean getSaveToGlobalPKMap()
    {
        return saveToPkMap.isSelected();
    }
}
