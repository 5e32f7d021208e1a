/*
 * Forwards a button click to the owning tab's enablePTools2, which calls enablePTools on the
 * manager for the tab's server and shows any failure in an error dialog.
 */
package de.velvonia.gui.profiling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnablePToolsAction implements ActionListener
{
   private ProfilingTab tab;

   EnablePToolsAction(ProfilingTab tab)
   {
      this.tab = tab;
   }

   @Override
   public final void actionPerformed(ActionEvent aActionEvent)
   {
      this.tab.enablePTools2();
   }
}
