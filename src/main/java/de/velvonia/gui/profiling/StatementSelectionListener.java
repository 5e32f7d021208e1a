/*
 * Reacts to a finished row selection in the statement table. Adjusting events during a drag are
 * skipped, so it loads the statement's SQL into the editor once per final selection and recomputes
 * the plan only while the plan tab is showing.
 */
package de.velvonia.gui.profiling;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class StatementSelectionListener implements ListSelectionListener
{
   private ProfilingTab tab;

   StatementSelectionListener(ProfilingTab tab)
   {
      this.tab = tab;
   }

   @Override
   public final void valueChanged(ListSelectionEvent e)
   {
      if(!e.getValueIsAdjusting())
      {
         // The SQL must be loaded first, because the plan is built from the editor text.
         this.tab.showSqlText();
         // if user currently sees plan tab, update selected plan
         // otherwise do nothing
         if(this.tab.panel.tabs.getSelectedComponent() == this.tab.panel.planView)
         {
            this.tab.updateExecutionPlan();
         }
      }
   }
}
