/*
 * Forwards a refresh click to the tab's refreshStatistics, which reloads the statistics table for
 * the namespace chosen in the combo box.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener
{
   private ProfilingTab tab;

   RefreshAction(ProfilingTab tab)
   {
      this.tab = tab;
   }

   @Override
   public final void actionPerformed(ActionEvent aActionEvent)
   {
      this.tab.refreshStatistics();
   }
}
