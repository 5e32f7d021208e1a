/*
 * Tree node labelled "Tasks" whose icon is loaded once into a static field and returned for every
 * instance.
 */
package de.velvonia.gui.tasks;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class TaskTreeNode extends IxDBTreeNode
{
  private static final Icon taskIcon = IconManager.getIcon("task.png");

  TaskTreeNode()
  {
    setName("Tasks");
  }

  @Override
	public final Icon getIcon()
  {
    return taskIcon;
  }
}
