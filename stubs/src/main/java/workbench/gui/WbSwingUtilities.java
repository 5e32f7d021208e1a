/*
 * Stand-in for the SQL Workbench/J class workbench.gui.WbSwingUtilities (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import workbench.resource.ResourceMgr;

/**
 * Swing helpers: questions and messages, wait cursors, running code on the event thread.
 */
public final class WbSwingUtilities
{
    public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();

    private WbSwingUtilities()
    {
    }

    /** Runs the task on the event thread and waits for it. */
    public static void invoke(Runnable task)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            task.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(task);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }

    /** Asks a yes/no question; true for yes. */
    public static boolean getYesNo(Component caller, String question)
    {
        final int[] answer = new int[1];
        invoke(() -> answer[0] = JOptionPane.showConfirmDialog(caller, question, "Question", JOptionPane.YES_NO_OPTION));
        return answer[0] == JOptionPane.YES_OPTION;
    }

    public static void showErrorMessage(Component caller, String message)
    {
        invoke(() -> JOptionPane.showMessageDialog(caller, message, "Error", JOptionPane.ERROR_MESSAGE));
    }

    /** Shows the text of a resource key as an error message. */
    public static void showErrorMessageKey(Component caller, String key)
    {
        showErrorMessage(caller, ResourceMgr.getString(key));
    }

    public static void showWaitCursorOnWindow(Component caller)
    {
        setCursorOnWindow(caller, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void showDefaultCursorOnWindow(Component caller)
    {
        setCursorOnWindow(caller, Cursor.getDefaultCursor());
    }

    private static void setCursorOnWindow(Component caller, Cursor cursor)
    {
        if (caller == null) return;
        Window window = caller instanceof Window ? (Window) caller : SwingUtilities.getWindowAncestor(caller);
        Component target = window == null ? caller : window;
        if (SwingUtilities.isEventDispatchThread()) target.setCursor(cursor);
        else SwingUtilities.invokeLater(() -> target.setCursor(cursor));
    }
}
