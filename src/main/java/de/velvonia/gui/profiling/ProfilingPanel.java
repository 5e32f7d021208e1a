/*
 * Profiling browser panel whose lower part holds tabs for the selected SQL text, its execution
 * plan and PTools configuration. Its fields are visible within the package so ProfilingTab can
 * fill them and attach listeners.
 */
package de.velvonia.gui.profiling;

import de.velvonia.gui.BaseBrowserPanel;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.plan.PlanView;

import javax.swing.JTabbedPane;

final class ProfilingPanel extends BaseBrowserPanel
{
  JTabbedPane tabs = new JTabbedPane();

  PlanView planView = new PlanView();

  CodeEditor sqlEditor = new CodeEditor();

  PToolsConfigPanel ptoolsPanel = new PToolsConfigPanel();

  ProfilingPanel()
  {
    this.reload();

    this.sqlEditor.setMimeType("text/sql");
    this.sqlEditor.configureEditor();

    this.tabs.addTab("SQL statement", this.sqlEditor);
    this.tabs.addTab("Execution plan", this.planView);
    this.tabs.addTab("PTools configuration", this.ptoolsPanel);
    this.setBottomComponent(this.tabs);
  }

}
