/*
 * Runs one query request for a QueryPanel as a Runnable. The constructor reads the result-mode
 * properties from the editor's SQL document and prepares the panel. run reads the row and field
 * limits from the panel and drives a QueryRunner through setQueryText, execute and, in text mode,
 * writeTextResults, while a Swing timer refreshes the elapsed time. cancel acts through the runner
 * and the shared ChangeFlag. When run ends, the timer stops and the runner, panel and connection
 * references are released.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.ErrorDialogHandler;

import java.sql.Connection;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

final class QueryTask implements Runnable {
   private QueryPanel resultPanel;
   private final ChangeFlag cancelToken;
   private QueryRunner runner;
   private Connection connection;
   private final boolean textResults;
   private final boolean resultInNewTab;
   private final String sqlText;
   private final boolean skipHistory;
   
   private javax.swing.Timer refreshTimer;

   QueryTask(QueryPanel resultPanel, Connection connection, String sqlText, boolean skipHistory) {
      this.cancelToken = new ChangeFlag();
      this.resultPanel = resultPanel;
      this.connection = connection;
      this.sqlText = sqlText;
      this.skipHistory = skipHistory;

      Document edtSql = this.resultPanel.editor.getSqlDocument();
      
      // Both properties must be present as Booleans, or unboxing throws. Text mode in a new tab
      // gets a text tab prepared; every other combination uses the result area.
      final Boolean inNewTab = (Boolean)edtSql.getProperty("RESULTINNEWTAB");
      this.textResults = !((Boolean)edtSql.getProperty("RESULTASGRID"));
      this.resultInNewTab = inNewTab;
      if (this.resultInNewTab && this.textResults) {
         this.resultPanel.prepareTextTab();
      }
      else {
    	  this.resultPanel.prepareResultArea();
      }
   }

   private void logMessage(String msg) {
	   this.resultPanel.setStatusMessage(msg);
   }

   /**
    * The runner's cancel posts its completion report to the event thread. When this method itself
    * runs on that thread, the token is marked before that report runs, so the report reads as
    * cancelled. The stop button's action is disabled, so it cannot be pressed again for this run.
    */
   final void cancel() {
      if (this.runner != null) {
         this.runner.cancel();
      }

      if (this.refreshTimer != null) {
         this.refreshTimer.stop();
      }
      
      if (this.resultPanel != null) {
         QueryPanel panel;
         Action printAction = (panel = this.resultPanel).stopButton.getAction();
         printAction.setEnabled(false);
      }

      if (this.cancelToken != null) {
         this.cancelToken.markChanged(true);
      }

   }

   @Override
   public final void run() {
      try {
         if (this.sqlText != null && this.sqlText.length() > 0) {
            
            if (this.resultPanel != null) {
               // The panel is taken now: the field is cleared when the run ends, which may come
               // before the event thread gets to this.
               final QueryPanel panel = this.resultPanel;
               SwingUtilities.invokeLater(() -> {
                  panel.setExecuting(true);
               });
            }
           
            // Fires every 100 ms on the event thread to refresh the elapsed time and row count
            // through the runner; cancel or the finally block stops it.
            this.refreshTimer = new javax.swing.Timer(100, event -> {
         	   runner.updateElapsed();
            });
         
            this.refreshTimer.start();

            this.logMessage(" Preparing script ...");

            String rows;
            int maxRows;
            // A blank row limit means 0, which JDBC treats as no limit; text that is not an
            // integer gives 100.
            if ((rows = this.resultPanel.maxRowsField.getText()) != null && rows.trim().length() > 0) {
               try {
                  maxRows = Integer.parseInt(rows);
               } catch (NumberFormatException ex) {
                  maxRows = 100;
               }
            } else {
               maxRows = 0;
            }

            String maxfield;
            int maxSize;
            // A blank or non-integer character limit gives 0, which means no limit.
            if ((maxfield = this.resultPanel.maxCharsField.getText()) != null && maxfield.trim().length() > 0) {
               try {
                  maxSize = Integer.parseInt(maxfield);
               } catch (NumberFormatException ex) {
                  maxSize = 0;
               }
            } else {
               maxSize = 0;
            }
            
            // skipHistory goes in as the runner's append flag: when it is true, no parser is made
            // and the whole text runs as one statement.
            this.runner = new QueryRunner(this.connection, this.cancelToken, this.textResults, this.resultInNewTab, maxRows, maxSize, 
               this.resultPanel, this.resultInNewTab, this.skipHistory);
            
            
            if (this.textResults)  {
               this.resultPanel.setResultText("");
            }

            this.logMessage(" Parsing ...");
            this.runner.setQueryText(this.sqlText);
            this.logMessage(" Executing ...");
            
            this.runner.execute();
            
            // Text output is built only after every statement has run.
            if (this.textResults) {
               this.logMessage(" Preparing text results ...");
               this.runner.writeTextResults();
            }

            return;
         }
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
         this.resultPanel.setResultText(ex.getMessage());
      } finally {
         // Runs after success, failure or an empty text alike, so elapsed-time updates end with
         // the run.
         if (this.refreshTimer != null) {
            this.refreshTimer.stop();
         }
         
         if (this.runner != null) {
            this.runner.jobFinished();
            this.runner = null;
         } 

         this.resultPanel = null;
         this.connection = null;
      }

   }
}
