/*
 * Forwards a button click to the owning tab's disablePTools2, which calls disablePTools on the
 * manager for the tab's server and shows any failure in an error dialog.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisablePToolsAction implements ActionListener
{
   private ProfilingTab tab;

   DisablePToolsAction(ProfilingTab tab)
   {
      this.tab = tab;
   }

   @Override
   public final void actionPerformed(ActionEvent aActionEvent)
   {
      this.tab.disablePTools2();
   }
}
