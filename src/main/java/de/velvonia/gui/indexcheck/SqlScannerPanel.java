/*
 * Swing panel for the SQL scanner. The top row holds a namespace combo box with start and stop
 * buttons. Below it is a tabbed pane with one tree each for foreign keys, cached queries and
 * redundant indexes. SqlScannerTab reads these package fields directly, wires the buttons and
 * trees, and picks the check to run from the selected tab index.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.icons.IconManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXTree;

final class SqlScannerPanel extends JPanel
{

    JComboBox namespaceCombo = new JComboBox();

    JButton startButton = new JButton();

    JButton stopButton = new JButton();

    /**
     * The tab order is 0 foreign keys, 1 cached queries, 2 redundant indexes; the start and stop
     * handlers in SqlScannerTab depend on these indexes.
     */
    JTabbedPane tabbedPane = new JTabbedPane();

    JXTree foreignKeyTree = new JXTree();

    JXTree cachedQueryTree = new JXTree();

    JXTree redundantIndexTree = new JXTree();

    SqlScannerPanel()
    {
        try
        {
            startButton.setIcon(IconManager.getIcon("control_play_blue.png"));
            startButton.setToolTipText("Start scanning");
            stopButton.setIcon(IconManager.getIcon("control_stop_blue.png"));
            stopButton.setToolTipText("Stop scanning");
            // Stop stays disabled until a scan is started.
            stopButton.setEnabled(false);
            this.setLayout(new GridBagLayout());
            // Only the combo box has horizontal weight 1.0, so it takes any extra width while the
            // buttons keep their natural size.
            this.add(namespaceCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            this.add(startButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.add(stopButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));            
            // The tabbed pane sits in row 2, spans all three columns and has both weights at 1.0,
            // so it fills the remaining space.
            this.add(tabbedPane, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            tabbedPane.addTab("Foreign Keys", IconManager.getIcon("f_key.png"), new JScrollPane(
                    foreignKeyTree));
            tabbedPane.addTab("Cached Queries", IconManager.getIcon("query_wizard.png"), new JScrollPane(
                    cachedQueryTree));
            tabbedPane.addTab("Redundant Indexes", IconManager.getIcon("index.png"),
                    new JScrollPane(redundantIndexTree));
        }
        catch (Exception e)
        {
            // A failure is only printed, which leaves the panel holding whatever components were
            // added before it.
            e.printStackTrace();
        }
    }

}
