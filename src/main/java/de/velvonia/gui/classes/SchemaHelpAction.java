package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Opens the SQL schema of the view's class; disabled for a server without a web server.
 */
final class SchemaHelpAction extends AbstractAction
{
  private static final Icon helpIcon = IconManager.getIcon("help.png");
  private ClassesView context = null;

  SchemaHelpAction(ClassesView context)
  {
    this.context = context;
    putValue("Name", "Show sql schema for class...");
    putValue("SmallIcon", helpIcon);

    // Enabled only where the server has a web server to build the schema URL from.
    setEnabled(context.getServer().hasWebserver());
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.context.openClassSchema();
  }
}
