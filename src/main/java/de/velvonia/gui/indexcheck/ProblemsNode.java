/*
 * Branch node for missing-index findings; its label is the user object followed by its child
 * count.
 */
package de.velvonia.gui.indexcheck;

import javax.swing.tree.DefaultMutableTreeNode;

final class ProblemsNode extends DefaultMutableTreeNode {
  ProblemsNode(IndexUsageAnalyzer analyzer, Object userObject) {
    super(userObject);
  }
  
  public final String toString() {
    return userObject + " " + getChildCount();
  }
} //class ProblemsNode
