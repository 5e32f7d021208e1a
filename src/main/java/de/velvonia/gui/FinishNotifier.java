/*
 * Runnable that calls the owning StartupTask's finishListener with an ActionEvent whose source is
 * itself and whose command is "finish".
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;

final class FinishNotifier implements Runnable {

    private StartupTask owner;

    FinishNotifier(final StartupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.finishListener.actionPerformed(
                new ActionEvent(this, 0, "finish"));
    }
}
