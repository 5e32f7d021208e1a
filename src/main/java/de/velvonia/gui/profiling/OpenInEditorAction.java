/*
 * Popup-menu action that copies the SQL shown in the profiling tab's editor into a new SQL
 * analyzer panel and runs it there. It uses the namespace picked in the tab's combo box and an
 * exclusive connection to the tab's server, and any failure is shown in an error dialog.
 */
package de.velvonia.gui.profiling;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenInEditorAction extends AbstractAction
{
   private final ProfilingTab profilingTab;

   public OpenInEditorAction(final ProfilingTab profilingTab)
   {
      super("Open SQL in editor", IconManager.getIcon("sqlplain.png"));

      this.profilingTab = profilingTab;
   }

   @Override
   public final void actionPerformed(final ActionEvent e)
   {
      try
      {
         String namespace = (String) this.profilingTab.panel.comboBox.getSelectedItem();
         // Relies on the tab's server field, which open sets before this action is added to the
         // popup menu.
         IConnectionDetail connection = MainController.getInstance().getConnectionManager().getExclusiveConnection(this.profilingTab.server, namespace);
         SqlAnalyzerPanel panel = new SqlAnalyzerPanel(connection, this.profilingTab.server, namespace);

         MainController.getInstance().openPanel(panel, null);
         panel.writeLog(this.profilingTab.panel.sqlEditor.getEditorText());
         panel.executeStatement();
      }
      catch (Exception ex)
      {
         ErrorDialogHandler.showException(ex);
      }
   }
}
