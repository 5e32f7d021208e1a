/*
 * Tree node labelled Profiling that returns one icon, shared by all instances and loaded once when
 * the class initializes.
 */
package de.velvonia.gui.profiling;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class ProfilingTreeNode extends IxDBTreeNode
{
  private static final Icon icon = IconManager.getIcon("profiles.png");

  ProfilingTreeNode()
  {
    setName("Profiling");
  }

  @Override
  public final Icon getIcon()
  {
    return icon;
  }
}
