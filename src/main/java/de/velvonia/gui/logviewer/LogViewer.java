package de.velvonia.gui.logviewer;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.Vector;
import java.util.concurrent.Future;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

/**
 * Zeigt Logs an: 
 * <ul>
 * <li> journal.log (Remote File):<br>
 *      Jede Zeile ist ein Journal-Eintrag, kann also als Tabelle geladen werden.
 *      Der Anfang ("Header") enthält einen Text (über mehrere Zeilen), der kein Journal-Eintrag ist.
 *      Der Header geht bis zur Zeile &lt;EndOfHeader&gt;. <br>
 *      Die Felder einer Zeile sind durch , separiert <br>
 * </li>
 * <li>cboot.log (Iris hat iboot.log)</li>
 * <li>cconsole.log (Iris hat messages.log)</li>
 * <li> alerts.log</li>
 * </ul>
 */
public final class LogViewer extends AbstractNamespacePanel
{


    /**
     * Null until open() is called with a node and again after close(); refresh() and every loader
     * reach the panel through this field, so they must only run while it is set.
     */
    LogViewerPanel panel = null;
    
    /**
     * Aktuelle Laufende Hintergrundtasks die dann beim New Refresh gekillt werden
     */
    private Future journalFuture, bootFuture,consoleFuture, alertFuture;
    




    public LogViewer()
    {
        _node = new LogFilesNode();
    }

    /* (non-Javadoc)
     * @see de.velvonia.gui.AbstractNamespacePanel#refresh()
     */
    @Override
    public void refresh()
    {
        /**
         * Refresh bricht laufende Hintergrundtasks ab und leert Tabelle und Textfelder
         */
        if (journalFuture!=null && !journalFuture.isDone()){
            // cancel(true) interrupts the running loader so it stops feeding rows or text into the
            // panel that is about to be cleared.
            journalFuture.cancel(true);
        }
        // Null means "not loaded": the tab listener starts a new loader only when the future is
        // null, so clearing it lets the next tab selection reload the file.
        journalFuture = null;
        
        if (bootFuture!=null&& !bootFuture.isDone()){
            bootFuture.cancel(true);
        }
        bootFuture=null;
        
        if (consoleFuture!=null&& !consoleFuture.isDone()){
            consoleFuture.cancel(true);
        }
        consoleFuture = null;
        if (alertFuture!=null&& !alertFuture.isDone()){
            alertFuture.cancel(true);
        }
        alertFuture=null;
        
        
        // Switching to Info, which loads nothing, means the user must reselect a log tab, and that
        // selection then triggers a fresh load.
        panel.tabs.setSelectedIndex(0);
        // Replaces the LogTableModel so the rows of the old journal disappear; a new model and row
        // vector are created on the next load.
        panel.journalTable.setModel(new DefaultTableModel());
        panel.alertsArea.setText("");
        panel.bootArea.setText("");
        panel.consoleArea.setText("");
        
        
    }

    /* (non-Javadoc)
     * @see de.velvonia.gui.AbstractNamespacePanel#open(de.velvonia.gui.IxDBTreeNode)
     */
    @Override
    public JComponent open(IxDBTreeNode node)
    {
        // A null node only asks for the current panel, which is null if open() has not yet run
        // with a node.
        if (node == null)
        {
            /* Wir müssen nur immer das Refresh durchführen! */
            return panel;
        }

        // Panel and tab listener are built once per open/close cycle, so the listener is never
        // registered twice.
        if (panel == null)
        {
            this._isActivated = true;
            panel = new LogViewerPanel();    
                           
            final Server server = _myConnectionTreeNode.getServer();
            panel.infoLabel.setText(server.getLogicalName());
            // Indices 3 and 4 are the boot and console tabs in the order LogViewerPanel adds them;
            // the loaders choose the IRIS file names the same way.
            if (server.isIRIS()){
                panel.tabs.setTitleAt(3, "iboot.log");
                panel.tabs.setTitleAt(4, "messages.log");
            }
            // Logs load lazily: a file is fetched on the first selection of its tab and is kept,
            // even while still loading, until refresh() clears its future.
            panel.tabs.addChangeListener  (e -> {
                final LogViewer viewer = LogViewer.this;
                int selectedIndex;
                if ((selectedIndex = viewer.panel.tabs.getSelectedIndex()) == 0){
                    //INFO
                }else if (selectedIndex == 1){
                    /**
                     * Journal Log
                     */
                    
                        if (viewer.journalFuture==null){
                        //load data
                        final Vector rows = new Vector();
                        // The same vector goes to the model and the loader; the loader appends to
                        // it and the model reads it directly.
                        final LogTableModel model = new LogTableModel(rows);
                        viewer.panel.journalTable.setModel(model);
                        final JournalLoader loader = new JournalLoader(viewer, rows, model);
                        viewer.journalFuture = MainController.getInstance().getExecutor().submit(loader);
                    }
                } else if (selectedIndex == 2){
                        /**
                         *  Alert Log 
                         */
                        if (viewer.alertFuture==null){
                            // Clears leftover text before the new loader starts appending.
                            viewer.panel.alertsArea.setText("");
                            AlertsLogLoader loader = new AlertsLogLoader(viewer);
                            viewer.alertFuture = MainController.getInstance().getExecutor().submit(loader);
                    }
                    
                } else if (selectedIndex == 3){
                        if (viewer.bootFuture==null){
                            viewer.panel.bootArea.setText("");
                            BootLogLoader loader = new BootLogLoader(viewer);
                            viewer.bootFuture = MainController.getInstance().getExecutor().submit(loader);
                    }           
                } else if (selectedIndex == 4){
                    if (viewer.consoleFuture==null){
                        viewer.panel.consoleArea.setText("");
                        ConsoleLogLoader loader = new ConsoleLogLoader(viewer);
                        viewer.consoleFuture = MainController.getInstance().getExecutor().submit(loader);
                }
                    
                }
            }
            );
                    }
        return panel;
    }

    /* (non-Javadoc)
     * @see de.velvonia.gui.AbstractNamespacePanel#close(de.ixdb.cachemonitor.config.Session)
     */
    @Override
    public void close(Session session)
    {
        if (panel == null)
        {
            return;
        }
        else
        {
            // Running loaders are stopped and the futures cleared, so the new panel that the next
            // open() builds loads its logs again.
            refresh();
            panel = null;
        }
    }
}
