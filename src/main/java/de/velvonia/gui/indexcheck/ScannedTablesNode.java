/*
 * Branch node listing scanned tables; its label appends the child count, for example "Scanned
 * Tables 40".
 */
package de.velvonia.gui.indexcheck;

import javax.swing.tree.DefaultMutableTreeNode;

final class ScannedTablesNode extends DefaultMutableTreeNode {
  ScannedTablesNode(ForeignKeyIndexChecker indexChecker, Object userObject) {
    super(userObject);
  }

  public final String toString() {
    return userObject + " " + getChildCount();
  }
} //class ScannedTablesNode
