/*
 * Recomputes the execution plan when the tabbed pane switches to the plan tab, using the SQL
 * currently in the editor. Switching to any other tab does nothing.
 */
package de.velvonia.gui.profiling;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener
{
   private ProfilingTab tab;

   TabChangeListener(ProfilingTab tab)
   {
      this.tab = tab;
   }

   @Override
   public final void stateChanged(ChangeEvent e)
   {
      // if user switches to plan tab update selected plan
      if(this.tab.panel.tabs.getSelectedComponent() == this.tab.panel.planView)
      {
         this.tab.updateExecutionPlan();
      }
   }
}
