/*
 * Tree leaf that shows a table name or SQL text as its name, always drawn with the information
 * icon.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class InfoNode extends IxDBTreeNode
{
  private static final Icon infoIcon = IconManager.getIcon("information.png");

  InfoNode(String name)
  {
    setName(name);
  }

  public final Icon getIcon()
  {
    return infoIcon;
  }
}
