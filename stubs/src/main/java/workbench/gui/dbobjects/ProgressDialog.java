/*
 * Stand-in for the SQL Workbench/J class workbench.gui.dbobjects.ProgressDialog (SQL Workbench/J
 * is not served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.dbobjects;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import workbench.interfaces.Interruptable;
import workbench.resource.ResourceMgr;
import workbench.storage.RowActionMonitor;

/**
 * A small non-modal window showing the progress of a running job, with a Cancel button that
 * stops the job.
 */
public class ProgressDialog
{
    private final String title;
    private final Frame owner;
    private final ActionListener cancelAction;
    private final ProgressPanel infoPanel = new ProgressPanel();
    private JDialog dialog;
    private volatile boolean disposed;

    /** Cancel calls the worker's cancelExecution. */
    public ProgressDialog(String title, Frame owner, Interruptable worker)
    {
        this(title, owner, (ActionListener) e -> {
            if (worker != null) worker.cancelExecution();
        });
    }

    /** Cancel calls the listener. */
    public ProgressDialog(String title, Frame owner, ActionListener cancelHandler)
    {
        this.title = title;
        this.owner = owner;
        this.cancelAction = cancelHandler;
    }

    public RowActionMonitor getMonitor()
    {
        return infoPanel;
    }

    public ProgressPanel getInfoPanel()
    {
        return infoPanel;
    }

    public void showProgressWindow()
    {
        onEventThread(() -> {
            if (disposed) return;
            if (dialog == null)
            {
                dialog = new JDialog(owner, title, false);
                dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dialog.getContentPane().setLayout(new BorderLayout());
                dialog.getContentPane().add(infoPanel, BorderLayout.CENTER);
                JButton cancel = new JButton(ResourceMgr.getString("LblCancel"));
                cancel.addActionListener(this::cancel);
                JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
                buttons.add(cancel);
                dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
                dialog.setSize(350, 140);
                dialog.setLocationRelativeTo(owner);
            }
            dialog.setVisible(true);
        });
    }

    private void cancel(ActionEvent e)
    {
        if (cancelAction != null) cancelAction.actionPerformed(e);
    }

    /** The job has ended: the monitor shows no row any more. */
    public void finished()
    {
        infoPanel.jobFinished();
    }

    public void dispose()
    {
        disposed = true;
        onEventThread(() -> {
            if (dialog != null)
            {
                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }
        });
    }

    private static void onEventThread(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeLater(r);
    }
}
