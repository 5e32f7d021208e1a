/*
 * Stand-in for the SQL Workbench/J class workbench.WbManager (SQL Workbench/J is not served by any
 * registry): only what this program calls, written from its callers.
 */
package workbench;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import workbench.resource.ResourceMgr;

/**
 * The workbench classes' runtime: embedded in the host program, it tells the user about memory
 * errors.
 */
public final class WbManager
{
    private static WbManager instance;

    private WbManager()
    {
    }

    public static synchronized WbManager getInstance()
    {
        if (instance == null) instance = new WbManager();
        return instance;
    }

    /**
     * Prepares the workbench classes to run inside another program, which owns the main window
     * and the program's exit; nothing here exits the program, so only the instance is made.
     */
    public static void prepareForEmbedded()
    {
        getInstance();
    }

    /**
     * Forgets a closed tool window. The host program creates and closes its windows itself and
     * registers none here, so there is nothing to release.
     */
    public void unregisterToolWindow(Object window)
    {
    }

    public void showOutOfMemoryError()
    {
        Runnable r = () -> JOptionPane.showMessageDialog(null, ResourceMgr.getString("MsgOutOfMemoryError"),
            "Error", JOptionPane.ERROR_MESSAGE);
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeLater(r);
    }
}
