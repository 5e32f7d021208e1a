/*
 * Refreshes one NodeModule, bound at construction, whenever the action fires; F5 is declared as
 * its accelerator key.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.NodeModule;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Refreshes the given target.
 * 
 */
public final class RefreshAction extends AbstractAction {

  private static final Icon icon = IconManager.getIcon("refresh.png");

  /**
   * The module each invocation refreshes; only the constructor sets it.
   */
  private NodeModule target;

  /**
   * Creates an refresh action.
   * @param aTarget the element to refresh
   */
  public RefreshAction(final NodeModule aTarget) {
    target = aTarget;
    putValue(NAME, "Refresh");
    putValue(SMALL_ICON, icon);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // The target must be non-null, since all work is handed to its refresh method.
    target.refresh();
  }
}
