/*
 * Finishes an IP connection test for the server edit dialog by re-enabling the test button that
 * the dialog disabled before starting it, and showing the result string in a message.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.util.concurrent.ExecutionException;

final class IpConnectionTestWorker extends ServerCheckWorker {

    private ServerEditDialog dialog;

    IpConnectionTestWorker(ServerEditDialog dialog, Server server) {
        super(server);
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        dialog.ipPanel.testConnectionButton.setEnabled(true);
        String retval = null;
        try {
            retval = (String) get();
        } catch (InterruptedException | ExecutionException ex) {
            // On interruption or failure the stack trace is printed and the message is shown with
            // a null text.
            ex.printStackTrace();
        }

        MessageDisplay.showMessage("Connection test", retval);
    }
}
