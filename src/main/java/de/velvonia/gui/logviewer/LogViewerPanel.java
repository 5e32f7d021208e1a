/*
 * Builds the log viewer's tabbed panel. The tabs are, in order, an info label, the journal table
 * and the alerts, boot and console text areas, each log tab inside a titled panel with a scroll
 * pane. The fields are protected so that LogViewer and the loaders in this package can fill them
 * directly. LogViewer's tab listener relies on this order, loading a log for indexes 1 to 4, and
 * for IRIS servers it renames tabs 3 and 4.
 */
package de.velvonia.gui.logviewer;

import java.awt.CardLayout;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;

public final class LogViewerPanel extends JPanel {
    /**
     * LogViewer.open replaces the placeholder text with the server's logical name.
     */
    protected JLabel infoLabel;
    private JXTitledPanel alertsPanel;
    private JXTitledPanel consolePanel;
    private JXTitledPanel bootPanel;
    /**
     * JournalLoader sets this panel's title to the journal header text.
     */
    protected JXTitledPanel journalPanel;
    /**
     * Selecting a tab starts the matching loader, and refresh resets the selection to index 0.
     */
    protected JTabbedPane tabs;
    /**
     * The table's model is replaced with a LogTableModel when the journal tab is opened, and with
     * an empty model on refresh.
     */
    protected JXTable journalTable;
    /**
     * The text areas are read-only for the user; the loaders fill them with append.
     */
    protected JTextArea alertsArea;
    protected JTextArea bootArea;
    protected JTextArea consoleArea;
    private JScrollPane journalScroll;
    private JScrollPane alertsScroll;
    private JScrollPane bootScroll;
    private JScrollPane consoleScroll;

    public LogViewerPanel() {


        // All components are created before any of them is configured or added, because the
        // layouts below refer to the scroll panes.
        this.tabs = new JTabbedPane();
        this.infoLabel = new JLabel();
        this.journalPanel = new JXTitledPanel();
        this.journalScroll = new JScrollPane();
        this.journalTable = new JXTable();
        this.alertsPanel = new JXTitledPanel();
        this.alertsScroll = new JScrollPane();
        this.alertsArea = new JTextArea();
        this.bootPanel = new JXTitledPanel();
        this.bootScroll = new JScrollPane();
        this.bootArea = new JTextArea();
        this.consolePanel = new JXTitledPanel();
        this.consoleScroll = new JScrollPane();
        this.consoleArea = new JTextArea();

        // CardLayout with the single card "card2" lets the tabbed pane fill the whole panel.
        this.setLayout(new CardLayout());

        this.infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text only, overwritten as soon as LogViewer opens the panel.
        this.infoLabel.setText("jLabel1");
        // Index 0, which the tab listener leaves without loading anything.
        this.tabs.addTab("Info", this.infoLabel);

        // This four by four model only fills the table until LogViewer sets a real model.
        this.journalTable.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        this.journalScroll.setViewportView(this.journalTable);

        GroupLayout journalPanelLayout = new GroupLayout(this.journalPanel.getContentContainer());
        this.journalPanel.getContentContainer().setLayout(journalPanelLayout);
        // The scroll pane prefers 610 by 344 pixels and may grow up to Short.MAX_VALUE in both
        // directions, so the table fills the titled panel.
        journalPanelLayout.setHorizontalGroup(journalPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.journalScroll, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE));
        journalPanelLayout.setVerticalGroup(journalPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.journalScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

        // Index 1, the journal tab.
        this.tabs.addTab("Journal.log", this.journalPanel);

        // Read-only so that the user cannot edit the loaded log text.
        this.alertsArea.setEditable(false);
        this.alertsScroll.setViewportView(this.alertsArea);

        GroupLayout alertsPanelLayout = new GroupLayout(this.alertsPanel.getContentContainer());
        this.alertsPanel.getContentContainer().setLayout(alertsPanelLayout);
        alertsPanelLayout.setHorizontalGroup(alertsPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.alertsScroll));
        alertsPanelLayout.setVerticalGroup(alertsPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.alertsScroll, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

        // Index 2, the alerts tab.
        this.tabs.addTab("Alerts.log", this.alertsPanel);

        this.bootArea.setEditable(false);
        this.bootScroll.setViewportView(this.bootArea);

        GroupLayout bootPanelLayout = new GroupLayout(this.bootPanel.getContentContainer());
        this.bootPanel.getContentContainer().setLayout(bootPanelLayout);
        bootPanelLayout.setHorizontalGroup(bootPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.bootScroll));
        bootPanelLayout.setVerticalGroup(bootPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.bootScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

        // Index 3, renamed to iboot.log for IRIS servers.
        this.tabs.addTab("CBoot.log", this.bootPanel);

        this.consoleArea.setEditable(false);
        this.consoleScroll.setViewportView(this.consoleArea);

        GroupLayout consolePanelLayout = new GroupLayout(this.consolePanel.getContentContainer());
        this.consolePanel.getContentContainer().setLayout(consolePanelLayout);
        consolePanelLayout.setHorizontalGroup(consolePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.consoleScroll));
        consolePanelLayout.setVerticalGroup(consolePanelLayout.createParallelGroup(Alignment.LEADING).addComponent(this.consoleScroll, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE));

        // Index 4, renamed to messages.log for IRIS servers.
        this.tabs.addTab("CConsole.log", this.consolePanel);

        this.add(this.tabs, "card2");
    }
}
