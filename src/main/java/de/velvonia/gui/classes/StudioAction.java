/*
 * Opens the class selected in a classes view in Caché Studio, taking the server and namespace from
 * that view.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.CacheLauncher;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StudioAction extends AbstractAction
{
  private final ClassesView context;

  StudioAction(ClassesView context) {
    this.context = context;

    putValue("Name", "Open class in Caché Studio...");
    putValue("SmallIcon", IconManager.getIcon("cstudio.png"));
    putValue("ShortDescription", "Open Caché Studio");
  }

  public final void actionPerformed(ActionEvent e) {
    Server server = this.context.getServer();
    String namespace = this.context.getNamespace();

    String className = this.context.getSelectedClassName();
    // With no class selected the action does nothing and Studio is not launched.
    if (null == className) return;

    CacheLauncher.openStudioWithFile(server, namespace, className);
  }
}
