package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

/**
 * Test Connection of a Caché/IRIS server entry (host, port, namespace); the test itself is the one
 * of ConnectionCheckWorker.
 */
abstract class ServerCheckWorker extends ConnectionCheckWorker {

    ServerCheckWorker(final Server server) {
        super(server);
    }
}
