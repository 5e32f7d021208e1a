package de.velvonia.gui;

import de.velvonia.core.ConfigManager;
import de.velvonia.core.IDbManager;
import de.ixdb.cachemonitor.config.Server;

/**
 * Test Connection of the connection dialog: opens the server with its own manager off the event
 * thread and returns the text shown to the user. The licence limits of the connection manager
 * apply to the test too.
 */
abstract class ConnectionCheckWorker extends BackgroundTask {

    private final Server server;

    ConnectionCheckWorker(final Server server) {
        this.server = server;
    }

    @Override
    protected Object doInBackground() {
        final MainController controller = MainController.getInstance();
        if (controller.cacheSettings.isEvaluation() && !controller.cacheSettings.isServerAllowed(server)) {
            return Messages.getLicenseLimitMessage();
        }
        IDbManager manager = null;
        try {
            manager = ConfigManager.getInstance().createManager(new StatusMessageListener(null), server);
            manager.setConfigProperties(controller.getSettings());
            manager.connectToServer();
            final String info = manager.getServerInfo();
            return "Connection successful" + (info == null ? "" : "\n" + info);
        } catch (final Throwable e) {
            exception = e instanceof Exception ? (Exception) e : new Exception(e);
            return "Connection failed:\n" + e;
        } finally {
            if (manager != null) {
                manager.close();
            }
        }
    }
}
