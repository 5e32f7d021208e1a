package de.velvonia.gui;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.openide.util.Cancellable;

/**
 * Base of the background jobs: a SwingWorker that a progress handle or the progress dialog of
 * BaseProgressUtils can cancel. The job keeps its failure in exception for done() to report.
 */
public abstract class BackgroundTask extends SwingWorker<Object, Object> implements Cancellable {

    private final AtomicBoolean cancelFlag = new AtomicBoolean(false);

    protected Exception exception;

    /**
     * The flag the progress dialog sets when the user cancels.
     */
    public final AtomicBoolean getCancelFlag() {
        return cancelFlag;
    }

    @Override
    public boolean cancel() {
        cancelFlag.set(true);
        return cancel(true);
    }
}
