/*
 * Browser panel whose bottom component is a code editor, in which the controller shows the
 * selected routine's query plan.
 */
package de.velvonia.gui.cachedqueries;

import de.velvonia.gui.BaseBrowserPanel;
import de.velvonia.gui.controls.CodeEditor;

final class CachedQueriesView extends BaseBrowserPanel
{
  CodeEditor queryTree = new CodeEditor();

  CachedQueriesView()
  {
    reload();
    this.queryTree.initEditor();
    setBottomComponent(this.queryTree);
  }
}
