/*
 * Shows the message of a failed move in the navigator label. MoveFileWorker queues it with
 * SwingUtilities.invokeLater, so the label changes on the event dispatch thread.
 */
package de.velvonia.gui;

final class MoveErrorTask implements Runnable {
    private Exception error;

    MoveErrorTask(MoveFileWorker worker, Exception e) {
        this.error = e;
    }

    @Override
    public final void run() {
        MainController.getInstance().navigator.setLabelText("Can't move : " + this.error.getMessage());
    }
}
