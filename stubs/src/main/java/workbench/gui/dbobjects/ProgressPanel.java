/*
 * Part of the SQL Workbench/J stand-ins (SQL Workbench/J is not served by any registry): the
 * info panel of ProgressDialog, which SqlAnalyzerPanel talks to as a RowActionMonitor.
 */
package workbench.gui.dbobjects;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import workbench.resource.ResourceMgr;
import workbench.storage.RowActionMonitor;

/**
 * Shows the object being worked on and the current row.
 */
public class ProgressPanel extends JPanel implements RowActionMonitor
{
    private final JLabel objectLabel = new JLabel(" ");
    private final JLabel rowLabel = new JLabel(" ");
    private int monitorType = MONITOR_PLAIN;
    private String savedType;

    public ProgressPanel()
    {
        super(new GridLayout(2, 1, 0, 4));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(objectLabel);
        add(rowLabel);
    }

    @Override
    public void setMonitorType(int type)
    {
        this.monitorType = type;
        if (type == MONITOR_PLAIN) setText(rowLabel, " ");
    }

    @Override
    public int getMonitorType()
    {
        return monitorType;
    }

    @Override
    public void saveCurrentType(String type)
    {
        this.savedType = objectLabel.getText();
    }

    @Override
    public void restoreType(String type)
    {
        if (savedType != null) setText(objectLabel, savedType);
    }

    @Override
    public void setCurrentObject(String name, long number, long total)
    {
        String text = name == null ? "" : name;
        if (number > 0 && total > 0) text += " (" + number + "/" + total + ")";
        setText(objectLabel, text);
    }

    @Override
    public void setCurrentRow(long currentRow, long totalRows)
    {
        if (monitorType == MONITOR_PLAIN) return;
        String text = totalRows > 0
            ? ResourceMgr.getFormattedString("LblRowsProcessedOf", currentRow, totalRows)
            : ResourceMgr.getFormattedString("LblRowsProcessed", currentRow);
        setText(rowLabel, text);
    }

    @Override
    public void jobFinished()
    {
        setText(rowLabel, " ");
    }

    private static void setText(JLabel label, String text)
    {
        if (SwingUtilities.isEventDispatchThread()) label.setText(text);
        else SwingUtilities.invokeLater(() -> label.setText(text));
    }
}
