/*
 * Loads journal.log in the background and turns its entries into table rows. Lines up to and
 * including the "<EndOfHeader>" marker are joined into one header string, which becomes the
 * journal panel's title. Each later line is split into a LogLine and passed on through publish.
 * process then adds these rows to the Vector that the table model reads and fires a data change.
 * done closes the monitor stream and scrolls the table to its last row.
 */
package de.velvonia.gui.logviewer;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.netbeans.api.progress.ProgressHandle;

final class JournalLoader extends BackgroundTask
{

    private ProgressMonitorInputStream monitorStream = null;

    /**
     * Der Tabelle table werden alle logLines übergeben
     */
    private Vector rows;

    /**
     * The model is fired after each batch, so the table picks up the rows added to the shared
     * Vector.
     */
    private DefaultTableModel model;
    
    private LogViewer owner;

    JournalLoader(LogViewer owner, Vector rows, DefaultTableModel model)
    {
        super();
        this.owner = owner;
        this.rows = rows;
        this.model = model;
    }

    @Override
    protected Object doInBackground()
    {
        ProgressHandle handle = ProgressHandle.createHandle("load remote file journal.log", this);
        handle.start();
        handle.switchToIndeterminate();

        final Server server = this.owner._myConnectionTreeNode.getServer();
        final IDbManager manager = MainController.getInstance().getConnectionManager().getManager(server);

        try
        {
            /** Öffne Inputstream */
            final InputStream in = manager.loadRemoteFileFromMgrDir("journal.log");
            if (in == null)
            {
                return null;
            }

            monitorStream = new ProgressMonitorInputStream(MainController.getInstance().getFrame(), "load journal.log", in);
            final ProgressMonitor progress = monitorStream.getProgressMonitor();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            progress.setMillisToDecideToPopup(0);
            progress.setMillisToPopup(0);
            progress.setMinimum(0);
            progress.setMaximum(in.available());

            // Stays false through the header and flips once on the marker line, so the marker is
            // never parsed as an entry.
            boolean reading_table_data = false;

            // Header lines are appended without separators, so lines "A" and "B" join as "AB",
            // followed by the marker text.
            StringBuilder headerBuffer = new StringBuilder();

            int size = 0;
            List list = new ArrayList();
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (progress.isCanceled())
                {
                    break;//abbrechen
                }

                size += line.length();
                progress.setProgress(size);


                if (reading_table_data)
                {

                    LogLine logline = new LogLine(line);
                    list.add(logline);

                }
                else
                {
                    headerBuffer.append(line);

                    // The marker is matched ignoring case, and it has already been added to the
                    // header string.
                    if (line.equalsIgnoreCase("<EndOfHeader>"))
                    {
                        reading_table_data = true;
                        /* Header als Titel des Journal-Panels setzen */
                        final String header = headerBuffer.toString();
                        // The title is set through invokeLater so that the Swing component is
                        // changed on the event thread.
                        SwingUtilities.invokeLater(()
                                 ->         {
                        
                            owner.panel.journalPanel.setTitle(header);
                        });

                    }

                }
                // This runs for every line read, so header lines publish an empty array and each
                // entry line publishes one LogLine.
                publish(list.toArray());
                // bereits veröffentlichte Zeilen nicht erneut senden
                list.clear();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            handle.finish();
        }



        return null;
    }

    @Override
    protected void process(List chunks)
    {


        //hinzufügen
        for (final Object chunk : chunks)
        {
            // Only entry lines are ever published, so every chunk is a LogLine.
            final LogLine line = (LogLine) chunk;
            rows.add(line);
        }


        // A full data change makes the table read the row count again from the grown Vector.
        model.fireTableDataChanged();
    }

    @Override
    protected void done()
    {
        if (monitorStream != null)
        {
            //close progress
            try
            {
                // Closing the monitor stream also closes the underlying remote stream and the
                // progress monitor.
                monitorStream.close();
            }
            catch (IOException e)
            {
            }
        }
        /* Jetzt zum Ende scrollen */
        owner.panel.journalTable.scrollRectToVisible(owner.panel.journalTable.getCellRect(owner.panel.journalTable.getRowCount() - 1, 0, true));
    }
}
