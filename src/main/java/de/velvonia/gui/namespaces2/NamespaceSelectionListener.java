/*
 * Passes finished selection changes of the namespace table to the view, which then lists the
 * selected namespace's schemas; errors go to an error dialog instead of the event thread.
 */
package de.velvonia.gui.namespaces2;

import de.velvonia.gui.ErrorDialogHandler;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NamespaceSelectionListener implements ListSelectionListener {
  private NamespacesView view;

  NamespaceSelectionListener(NamespacesView view) {
    this.view = view;
  }

  public final void valueChanged(ListSelectionEvent event) {
    try {
      // Intermediate events while the selection is still changing are skipped, so schemas are
      // loaded once for the final selection.
      if (event.getValueIsAdjusting()) return;
      
      view.showSchemas();
      
    } catch (Exception e) {
      ErrorDialogHandler.showException(e);
    }
  } //valueChanged
} //class NamespaceSelectionListener
