/*
 * Passes each ChangeEvent from the history store to HistoryController.markDirty, so the next
 * refresh rebuilds the tree.
 */
package de.velvonia.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DirtyFlagListener implements ChangeListener
{
    private HistoryController controller;
    
    DirtyFlagListener(final HistoryController c)
    {
        this.controller = c;
    }
    
    @Override
    public final void stateChanged(final ChangeEvent ce)
    {
        controller.markDirty();
    }
}
