/*
 * Builds the SQL text for reading a CSV file in QueryCloud and opens it in a new SqlAnalyzerPanel.
 * The file path comes from the action's filePath field and the view name from the constructor.
 */
package de.velvonia.gui.actions;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.SwingUtilities;

final class CsvImportTask extends BackgroundTask {
   private ConnectionTreeNode connectionNode;
   private String viewName;
   private AddCsvFileAction action;

   CsvImportTask(AddCsvFileAction action, ConnectionTreeNode connectionNode, String viewName) {
      super();
      this.action = action;
      this.connectionNode = connectionNode;
      this.viewName = viewName;
   }

   @Override
   protected final Object doInBackground() {
      Server server = this.connectionNode.getServer();
      StringBuilder sql;
      (sql = new StringBuilder()).append("-- CREATE VIEW  ").append(this.viewName)
         .append(" AS -- use this to save this csv file configuration as local querycloud VIEW\n");
      sql.append("-- CREATE TABLE ").append(this.viewName).append(" AS -- use this to copy the csv file into a TABLE in QueryCloud\n");
      // With view name sales and path /data/sales.csv, the text is two commented CREATE lines
      // naming sales, then SELECT * FROM CSVREAD( followed by '/data/sales.csv', NULL and
      // 'fieldSeparator=;' on separate lines.
      sql.append("\nSELECT * FROM CSVREAD(\n'").append(this.action.filePath).append("'");
      sql.append(
         "\n,NULL     -- 'COLUMN1;COLUMN2' replace NULL to specify column names (a list of column names separated with the fieldSeparator)"
      );
      sql.append("\n,'fieldSeparator=;') -- select you field separator here");
      // The exclusive QueryCloud connection is requested on this thread before invokeLater, so the
      // queued lambda gets it ready-made and only builds and fills the panel.
      IConnectionDetail connectionDetail = MainController.getInstance().getConnectionManager().getExclusiveConnection(server, "QueryCloud");
      // The panel is built and filled on the event dispatch thread.
      SwingUtilities.invokeLater(() -> {
         SqlAnalyzerPanel panel = new SqlAnalyzerPanel(connectionDetail, server, "QueryCloud");
         MainController.getInstance().openPanel(panel, null);
         panel.writeLog(sql.toString());
      });
      return null;
   }
}
