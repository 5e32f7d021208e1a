/*
 * Branch node for unindexed foreign keys; its label appends the child count, for example
 * "unindexed fk's 2".
 */
package de.velvonia.gui.indexcheck;

import javax.swing.tree.DefaultMutableTreeNode;

final class UnindexedKeysNode extends DefaultMutableTreeNode {
  UnindexedKeysNode(ForeignKeyIndexChecker indexChecker, Object userObject) {
    super(userObject);
  }

  public final String toString() {
    return userObject + " " + getChildCount();
  }
} //class UnindexedKeysNode
