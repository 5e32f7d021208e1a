/*
 * Calls HistoryController.refresh each time the history panel is shown, so the tree rebuilds only
 * while visible and marked dirty.
 */
package de.velvonia.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class VisibilityRefreshListener extends ComponentAdapter
{
    private HistoryController controller;
    
    VisibilityRefreshListener(final HistoryController c)
    {
        this.controller = c;
    }

    @Override
    public final void componentShown(final ComponentEvent ce)
    {
        controller.refresh();
    }
}
