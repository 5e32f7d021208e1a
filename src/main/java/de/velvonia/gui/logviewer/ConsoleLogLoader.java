/*
 * Loads the server's console log in the background and appends each line to the console text area.
 * IRIS servers supply messages.log and the others cconsole.log, and that name also labels the
 * progress handle and the monitor dialog. The read loop ends at end of stream or when the dialog
 * is cancelled, keeping the lines appended so far. done closes the monitor stream and places the
 * caret at the end. LogViewer starts this task when tab 4 is selected and consoleFuture is null.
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

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import org.netbeans.api.progress.ProgressHandle;

/**
 * Soll nur bei Tab auswahl direkt gemacht werden
 * 
 * Tabelle "Console" ist eine einfache Text file und kommt direkt vom Server. Am besten in einer JTextArea
 */
final class ConsoleLogLoader extends BackgroundTask
{

    /**
     * Null until the server returns a stream, so done() can tell whether there is anything to
     * close.
     */
    private ProgressMonitorInputStream monitorStream = null;

    
    private LogViewer owner;

    ConsoleLogLoader(LogViewer owner )
    {
        super();
        this.owner = owner;
        
    }

    @Override
    protected Object doInBackground()
    {
        final Server server = this.owner._myConnectionTreeNode.getServer();
        
        
        final String filename;
        // The name has to be chosen before the progress handle is created, because the handle's
        // label includes it.
        if (server.isIRIS()){
            filename = "messages.log";
        }else{
            filename = "cconsole.log";
        }
        ProgressHandle handle = ProgressHandle.createHandle("load remote file "+filename, this);
        handle.start();
        handle.switchToIndeterminate();

        
        final IDbManager manager = MainController.getInstance().getConnectionManager().getManager(server);

        try
        {
            /** Öffne Inputstream */
            final InputStream in = manager.loadRemoteFileFromMgrDir(filename);
            if (in == null)
            {
                // The progress handle is still finished by the finally block on this return.
                return null;
            }
            
            
            
            monitorStream = new ProgressMonitorInputStream(MainController.getInstance().getFrame(), "load "+filename, in);
            final ProgressMonitor progress = monitorStream.getProgressMonitor();

            // Reading bypasses monitorStream, so the dialog is driven only by setProgress below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            // Zero delays make the dialog appear immediately.
            progress.setMillisToDecideToPopup(0);
            progress.setMillisToPopup(0);
            progress.setMinimum(0);
            progress.setMaximum(in.available());

            

            int size = 0;
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (progress.isCanceled())
                {
                    break;//abbrechen
                }

                // Characters are summed without line endings, so lines "ab" and "cde" report 2,
                // then 5.
                size += line.length();
                progress.setProgress(size);


                
                // A cancel leaves the lines appended so far in the area.
                owner.panel.consoleArea.append(line+"\n");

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
    protected void done()
    {
        if (monitorStream != null)
        {
            //close progress
            try
            {
                monitorStream.close();
            }
            catch (IOException e)
            {
            }
        }
        
        // The caret goes to the end so the latest console output is in view.
        owner.panel.consoleArea.setCaretPosition(owner.panel.consoleArea.getDocument().getLength());
    }
}
