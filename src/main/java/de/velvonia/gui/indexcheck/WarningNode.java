/*
 * Tree leaf that carries a warning message as its name and is drawn with one warning icon loaded
 * once for all instances.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

class WarningNode extends IxDBTreeNode {
  private static final Icon warningIcon = IconManager.getIcon("warning.png");
  
  WarningNode(String name) {
    setName(name);
  }
  
  public Icon getIcon() {
    return warningIcon;
  }
} //WarningNode
