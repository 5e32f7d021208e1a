/*
 * Runs SQL text over one JDBC connection and reports each statement to a QueryPanel. The caller
 * constructs it and hands the text to setQueryText, which splits it through a SegmentParser unless
 * the append flag left no parser. The caller then calls execute, which runs each command on a
 * fresh Statement and records a QueryResult for it. In grid mode results go to the panel as each
 * statement runs; in text mode they are kept in results and rendered afterwards by
 * writeTextResults. The ChangeFlag shared with the caller signals cancellation, and cancel and
 * updateElapsed read currentStore while execute fills it.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.HistoryItem;
import de.velvonia.gui.HistoryStore;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import workbench.db.JdbcUtils;
import workbench.gui.components.DataStoreTableModel;
import workbench.storage.DataStore;
import workbench.storage.RowActionMonitor;
import workbench.storage.RowData;

/**
 * Query runner.
 *
 */
final class QueryRunner implements RowActionMonitor {
   /**
    * Stamps each statement's start in text output, down to milliseconds; it is used only through
    * formatDate.
    */
   private static final DateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS");
   
   /**
    * Zero-pads the hour, minute and second fields to two digits in formatDuration.
    */
   private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
   /**
    * Zero-pads the millisecond field to three digits in formatDuration.
    */
   private static final DecimalFormat threeDigitFormat = new DecimalFormat("000");
   /**
    * Flag if statements are currently being executed.
    */
   private boolean cancelled;
   /**
    * Number of errors.
    */
   private int errorCount;
   /**
    * Flag if user wants to cancel execution.
    */
   private final ChangeFlag cancelToken;

   /**
    * Database connection to use.
    */
   private Connection connection;
   /**
    * JDBC Statement to use.
    */
   private Statement statement;
   /**
    * Flag if results are displayed as text.
    */
   private boolean keepResults;
   /**
    * Number of rows to show.
    */
   private final int maxRows;
   /**
    * Maximum width of varchar fields.
    */
   private final int maxFieldSize;
   /**
    * All results.
    */
   private final List results;
   /**
    * Command parser.
    */
   private SegmentParser history;
   /**
    * DataStore being filled for the current statement, or null between statements. cancel stops
    * its retrieval, updateElapsed polls its row count, and execute's finally block adds its rows
    * to the statement's total.
    */
   private DataStore currentStore;

   private final QueryPanel resultPanel;
   private final boolean openInNewTab;
   /**
    * Full text from setQueryText; it is run directly, as a single statement, only when no parser
    * was created.
    */
   private String sqlText;
   /**
    * Construction time; updateElapsed measures the live clock from here, whereas totalRuntime sums
    * the per-statement times.
    */
   private final long startTime;

   /**
    * Totals over one execute call, reset at its start and shown by reportCompletion.
    */
   private int totalRows = 0;
   private long totalRuntime = 0;
   
   QueryRunner(
      Connection connection, 
      ChangeFlag cancel,
      boolean resultAsText, 
      boolean inNewTab, 
      int maxRows,
      int maxFieldSize, 
      QueryPanel panel, 
      boolean isNewTab,
      boolean append) {
      cancelled = false;
      this.statement = null;
      this.results = new ArrayList(5);
      this.cancelToken = cancel;
      // Checked only when assertions are enabled; otherwise a null connection fails later at
      // createStatement.
      assert connection != null;
      this.connection = connection;
      this.maxRows = maxRows;
      this.maxFieldSize = maxFieldSize;
      // Without append a parser is created, so setQueryText splits the script into commands; with
      // append, history stays null and execute runs the whole text as one statement.
      if (!append) {
         ParserFactory.initialize();
         history = ParserFactory.createParser();
      }

      this.keepResults = resultAsText;
      this.resultPanel = panel;
      this.openInNewTab = isNewTab;
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Both accessors lock this runner, so a thread calling cancel sees the value execute last set.
    */
   private synchronized void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   synchronized private boolean isCancelled() {
      return this.cancelled;
   }

   /**
    * isCancelled is set true at the start of execute and false at its normal end, so the driver is
    * asked to cancel only while statements run. Retrieval into currentStore is stopped in either
    * case. A completion report is then posted to the event thread, where the caller's ChangeFlag
    * decides whether it reads as cancelled. Any exception is printed and not rethrown.
    */
   final void cancel() {
      try {
         if (isCancelled() && this.statement != null) {
            this.statement.cancel();
         }

         if (currentStore != null) {
            currentStore.cancelRetrieve();
         }

         SwingUtilities.invokeLater(() -> {
            this.reportCompletion(cancelToken, resultPanel);
         });
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Renders every kept QueryResult as text into the panel's document: a header, an error or
    * success line, warnings, each result table, the row count and a start stamp. Text gathers in a
    * StringBuilder that is flushed whenever it passes 29000 characters and at the end of each
    * statement. results is filled only in text mode, so in grid mode only the result text is
    * cleared before the completion report.
    */
   final void writeTextResults() {
      this.resultPanel.setResultText("");
      Document doc = this.resultPanel.getDocument();
      DocumentAppender printWriterAdapter = new DocumentAppender(doc);
      StringBuilder sb = new StringBuilder(2000);
      Iterator iterator = this.results.iterator();

      while (iterator.hasNext()) {
         QueryResult sr = (QueryResult)iterator.next();
         int entityCount = sr.messages.size();
         // statementIndex is zero-based here, so the first statement prints as SQL(0), while
         // reportStatement numbers it #1.
         sb.append("\nSQL(" + sr.statementIndex + "):").append(sr.sqlText).append("\n");
         if (sr.error != null) {
            this.appendError(sb, sr);
         } else if (entityCount == 0) {
            sb.append(" Command was executed successfully\n").append("\n");
         }

         SQLWarning w = sr.warning;
         if (w != null) {
            sb.append(" Warnings: ---> \n");
            int count = 0;
            // count is checked only after a warning is appended, so the eleventh warning is the
            // last one printed.
            while (w != null) {
               ++count;
               sb.append("   W (").append(count).append("): ").append(w.getMessage()).append("\n");
               w = w.getNextWarning();
               if (count > 10) {
                  w = null;
               }
            }

            sb.append("          <--- \n");
         }

         if (sb.length() > 29000) {
            printWriterAdapter.append(sb.toString());
            sb.setLength(0);
         }

         for(int i = 0; i < entityCount; ++i) {
            DataStore ds = (DataStore)sr.messages.get(i);
            appendTable(printWriterAdapter, sb, ds);
         }

         sb.append("\n ").append(sr.rowCount).append(" row(s) affected \n").append("\n");
         // Runtime here is startMillis, the time of statement.execute alone, without fetching.
         sb.append("<").append(formatDate(sr.startDate)).append(" > <Runtime: ").append(sr.startMillis).append("/ms> \n");
         printWriterAdapter.append(sb.toString());
         sb.setLength(0);
      }

      SwingUtilities.invokeLater(() -> {
         this.reportCompletion(cancelToken, resultPanel);
      });
   }

   /**
    * Formats one DataStore as fixed-width columns. Each column's width is its display size capped
    * at 255; headers are padded with spaces and underlined with dashes of the same width. Cell
    * text is cut to 255 characters and padded to the width, so with width 5 the value ab is
    * written as a blank, ab, three pad blanks and a blank. A value longer than its column gets no
    * padding and shifts the later columns.
    */
   private static void appendTable(DocumentAppender printWriterAdapter, StringBuilder sb, DataStore ds) {
      StringBuilder header1 = new StringBuilder();
      StringBuilder header2 = new StringBuilder();
      int cols = ds.getColumnCount();

      int colDisplaySize;
      for(int c = 0; c < cols; ++c) {
         String s = ds.getColumnName(c);
         colDisplaySize = ds.getColumnDisplaySize(c);
         if (colDisplaySize > 255) {
            colDisplaySize = 255;
         }

         header1.append(" ");
         header1.append(padRight(s, " ", colDisplaySize));
         header1.append(" ");
         header2.append(" ");
         header2.append(padRight("", "-", colDisplaySize));
         header2.append(" ");
      }

      sb.append(header1);
      sb.append("\n");
      sb.append(header2);
      sb.append("\n");
      int rowCount = ds.getRowCount();

      for(int row = 0; row < rowCount; ++row) {
         RowData rowData = ds.getRow(row);
         Object[] d = rowData.getData();

         String o;
         // colDisplaySize is reused here as the column index.
         for(colDisplaySize = 0; colDisplaySize < cols; ++colDisplaySize) {
            Object value = d[colDisplaySize];
            int len = ds.getColumnDisplaySize(colDisplaySize);
            if (len > 255) {
               len = 255;
            }

            sb.append(" ");
            if (value == null) {
               o = "[NULL]";
            } else if (value instanceof String) {
               o = (String)value;
            } else {
               o = value.toString();
            }

            if (o.length() > 255) {
               o = o.substring(0, 255);
            }

            len -= o.length();
            sb.append(o);

            for(int j = 0; j < len; ++j) {
               sb.append(" ");
            }

            sb.append(" ");
            // The buffer is flushed mid-row too, so a wide row cannot grow it unbounded.
            if (sb.length() > 29000) {
               printWriterAdapter.append(sb.toString());
               sb.setLength(0);
            }
         }

         sb.append("\n");
         if (sb.length() > 29000) {
            printWriterAdapter.append(sb.toString());
            sb.setLength(0);
         }
      }

      // These closing lines stay in sb for the caller to flush; the fetch and runtime figures are
      // printed as literal ?? marks.
      sb.append("\n ").append(rowCount).append(" records selected ");
      sb.append("<Fetch MetaData:  ?? ").append("/ms> <Runtime:  ?? ").append("/ms> \n");
   }

   /**
    * Every call site posts this through invokeLater, so it runs on the event thread. A changed
    * cancel token wins over errors; otherwise the error count is shown, e.g. two failed statements
    * give Query completed with 2 errors, or else a success message. It then shows the summed
    * runtime and rows and clears the executing state.
    */
   private void reportCompletion(ChangeFlag cancelToken, QueryPanel panel) {
      if (cancelToken.isChanged()) {
         panel.showError("query cancelled");
      } else {
         QueryRunner localThis = this;
         if (errorCount > 0) {
            Object[] args = new Object[1];
            QueryRunner localThis1 = this;
            args[0] = errorCount;
            panel.showError(String.format("Query completed with %s errors", args));
         } else {
            panel.showSuccess("Query executed successfully");
         }
      }

      panel.setStatusText(formatDuration(this.totalRuntime));
      panel.setRowCount(totalRows);
      panel.setExecuting(false);
   }

   /**
    * Writes the message straight to the panel and also into errorBuffer, adding the first chained
    * SQLException's message if there is one; deeper links are not followed. sr.error must be an
    * SQLException or the cast fails, and a null message gives Statement failed.
    */
   private void appendError(StringBuilder errorBuffer, QueryResult sr) {
      String message = sr.error.getMessage();
      this.resultPanel.appendText(message, true);
      SQLException[] exs = new SQLException[]{(SQLException)sr.error};
      SQLException nestedExceptions = exs[0].getNextException();
      if (message != null) {
         errorBuffer.append(" Error: ").append(message).append("\n\n");
      } else {
         errorBuffer.append(" Statement failed\n").append("\n");
      }

      if (nestedExceptions != null) {
         errorBuffer.append(" More exceptions ... ").append(nestedExceptions.getMessage()).append("\n\n");
      }

   }

   /**
    * Must come before execute; the text is kept for the no-parser path and, when a parser exists,
    * handed to it for splitting.
    */
   final void setQueryText(String query) {
      this.sqlText = query;
      boolean append = this.history != null;
      if (append) {
         this.history.setScript(query);
      }

   }

   /**
    * Runs every command in order, each on its own Statement. A failing statement is counted and
    * reported, but the loop goes on; only the cancel token ends it early. Between
    * setCancelled(true) here and setCancelled(false) at the end, cancel may interrupt the driver.
    * The finally block records each statement's time, rows and warnings, and it also runs when a
    * cancel check breaks out of the loop.
    */
   final void execute() {
      setCancelled(true);
      SegmentParser p = this.history;
      int commandCount;
      List<StringHolder> commands;
      if (p == null) {
         // No parser: the whole text becomes one command.
         commands = new ArrayList();
         StringHolder h;
         (h = new StringHolder()).text = this.sqlText;
         commands.add(h);
         commandCount = 1;
      } else {
         commands = p.getCommands();
         commandCount = commands.size();
      }

      // Grid mode clears earlier results first; text mode leaves the panel until writeTextResults.
      if (!this.keepResults) {
         SwingUtilities.invokeLater(() -> {
            this.resultPanel.clearResults(this.openInNewTab);
         });
      }

      QueryResult sr = null;
      this.totalRows = 0;
      this.totalRuntime = 0L;

      for(int i = 0; i < commandCount; ++i) {
         try {
            sr = new QueryResult();
            sr.statementIndex = i;
            // Each statement counts only the rows of its own result.
            this.currentStore = null;
            StringHolder h;
            sr.sqlText = (h = (StringHolder)commands.get(i)).text;
            // Only text mode keeps results for later rendering; grid mode reports as it goes.
            if (this.keepResults) {
               this.results.add(sr);
            }

            this.resultPanel.setStatusMessage(" Executing statement (" + (i + 1) + " of " + commandCount + ") ...");
            // The previous statement is closed before a new one is made, so at most one is open;
            // the last one is closed after the loop.
            JdbcUtils.closeStatement(this.statement);
            this.statement = this.connection.createStatement();
            // Text mode uses maxRows as the fetch size, and under JDBC 0 leaves the choice to the
            // driver; grid mode fetches in batches of 100 when a row limit is set. An SQLException
            // from a driver that rejects a setting is ignored.
            try {
               if (this.keepResults) {
                  this.statement.setFetchSize(this.maxRows);
               } else if (this.maxRows > 0) {
                  this.statement.setFetchSize(100);
               }
            } catch (SQLException ignored) {
            }

            try {
               // Under JDBC a limit of 0 means no limit, and the same holds for a maxFieldSize of
               // 0 below.
               this.statement.setMaxRows(this.maxRows);
            } catch (SQLException ignored) {
            }

            try {
               this.statement.setMaxFieldSize(this.maxFieldSize);
            } catch (SQLException ignored) {
            }

            // startMillis covers only execute; endMillis in the finally block also covers
            // fetching.
            sr.startDate = new Date();
            boolean isResultSet = this.statement.execute(sr.sqlText);
            sr.startMillis = System.currentTimeMillis() - sr.startDate.getTime();
            // Breaking here still runs the finally block, which records the partial statement but
            // skips the warnings.
            if (this.cancelToken.isChanged()) {
               break;
            }

            // A statement goes to history only when its execution was not cancelled.
            HistoryStore.getInstance().add(new HistoryItem("CM", sr.sqlText));
            // A driver that cannot report execute's outcome (sqlsheet keeps no result) runs a SELECT
            // again through executeQuery; any other statement is taken as done with no count.
            ResultSet queried = null;
            int updateCount = -1;
            try {
               updateCount = this.statement.getUpdateCount();
            } catch (SQLException refused) {
               // For example, text like "  select 1" passes once trimmed and upper-cased, and
               // executeQuery then runs it a second time.
               isResultSet = isResultSet && sr.sqlText.trim().toUpperCase().startsWith("SELECT");
               queried = isResultSet ? this.statement.executeQuery(sr.sqlText) : null;
            }
            // Not a query: the update count is recorded when known, and grid mode reports a
            // row-count line.
            if (!isResultSet) {
               if (updateCount != -1) {
                  sr.rowCount = updateCount;
               }

               if (!this.keepResults) {
                  this.reportStatement(sr, (DataStore)null);
               }
            } else if (updateCount == -1) {
               // The set from the re-run query is used when there is one; otherwise the
               // statement's own set is used.
               ResultSet rs = queried != null ? queried : this.statement.getResultSet();
               while (rs != null && !this.cancelToken.isChanged()) {
                  this.resultPanel.setStatusMessage(" fetching data ...");
                  // Each result set gets its own DataStore with this runner as monitor, so one
                  // statement can yield several tables.
                  this.currentStore = new DataStore(rs, false, this);
                  this.currentStore.setGeneratingSql(sr.sqlText);
                  sr.messages.add(this.currentStore);
                  // Grid mode shows the table model before initData reads the rows; the finally
                  // block then announces the rows to the table.
                  if (!this.keepResults) {
                     this.reportStatement(sr, this.currentStore);
                  }

                  this.currentStore.initData(rs);
                  // Further sets come only from the original execute. getMoreResults returning
                  // false ends the loop, and a re-run query supplies just one set.
                  if (queried == null && this.statement.getMoreResults()) {
                     rs = this.statement.getResultSet();
                  } else {
                     if (rs != null) {
                        JdbcUtils.close(rs);
                     }

                     rs = null;
                  }
               }
            } else {
               // A driver reporting both a result and an update count is taken by its count, and
               // nothing is fetched.
               sr.rowCount = updateCount;
            }

            if (this.cancelToken.isChanged()) {
               break;
            }
         } catch (SQLException ex) {
            ex.printStackTrace();
            ++this.errorCount;
            sr.error = ex;
            StringBuilder errorBuffer = new StringBuilder();
            this.appendError(errorBuffer, sr);
            SwingUtilities.invokeLater(() -> {
               this.resultPanel.appendText(errorBuffer.toString(), true);
               this.resultPanel.showMessages();
            });
         } finally {
            // Only the statement's last DataStore is counted, since currentStore is replaced for
            // each result set. In grid mode its rows are announced as one insert, e.g. 25 rows as
            // rows 0 to 24.
            if (this.currentStore != null) {
               sr.rowCount += this.currentStore.getRowCount();
               if (sr.tableModel != null && sr.rowCount > 0) {
                  final QueryResult qq = sr;
                  SwingUtilities.invokeLater(() -> {
                     qq.tableModel.fireTableRowsInserted(0, qq.rowCount - 1);
                  });
               }
            }

            sr.endDate = new Date();
            // startDate is null when the statement failed before executing, which gives 0 ms;
            // totalRuntime sums these execute-plus-fetch times.
            sr.endMillis = sr.startDate == null ? 0L : sr.endDate.getTime() - sr.startDate.getTime();
            this.totalRuntime += sr.endMillis;
            this.totalRows += sr.rowCount;
            // Warnings are kept and then cleared on both the statement and the connection, so the
            // next statement starts with none; a cancelled run skips this.
            if (!this.cancelToken.isChanged() && this.statement != null) {
               try {
                  sr.warning = this.statement.getWarnings();
                  this.statement.clearWarnings();
                  this.connection.clearWarnings();
               } catch (SQLException ex) {
                  ex.printStackTrace();
               }
            }
         }
      }

      // Closing and clearing the running flag before posting the report means a late cancel no
      // longer calls statement.cancel.
      JdbcUtils.closeStatement(this.statement);
      this.setCancelled(false);
      SwingUtilities.invokeLater(() -> {
         this.reportCompletion(cancelToken, resultPanel);
      });
   }

   /**
    * Splits milliseconds into milliseconds, seconds, minutes and hours by repeated remainder and
    * division; the hour field is taken modulo 24, so whole days are not shown. For 3723004 ms this
    * gives 4 ms, 3 s, 2 min and 1 h, printed as 01:02:03.004 after a leading blank.
    */
   private static String formatDuration(long t) {
      long[] div = new long[]{1000L, 60L, 60L, 24L};
      double[] num = new double[4];

      for(int i = 0; i < num.length; ++i) {
         num[i] = (double)(t % div[i]);
         t /= div[i];
      }

      StringBuilder s;
      (s = new StringBuilder(" ")).append(twoDigitFormat.format(num[3]));
      s.append(':');
      s.append(twoDigitFormat.format(num[2]));
      s.append(':');
      s.append(twoDigitFormat.format(num[1]));
      s.append('.');
      s.append(threeDigitFormat.format(num[0]));
      return s.toString();
   }

   /**
    * Appends padding once per missing character, e.g. padRight("ID", "-", 5) gives ID---. A string
    * already at or past the length comes back unchanged, and a longer padding string is appended
    * whole each time.
    */
   private static String padRight(String str, String padding, int desiredLength) {
      int length = str.length();
      StringBuilder result = new StringBuilder(str);

      for(int remaining = desiredLength - length; remaining > 0; --remaining) {
         result.append(padding);
      }

      return result.toString();
   }

   /**
    * DataStore gets this runner as its monitor, but these callbacks do nothing; progress is polled
    * through updateElapsed instead.
    */
   public final void setMonitorType(int type) {
   }

   public final int getMonitorType() {
      return 2;
   }

   public final void saveCurrentType(String type) {
   }

   public final void restoreType(String type) {
   }

   public final void setCurrentObject(String object, long number, long total) {
   }

   @Override
   public final void setCurrentRow(long currentRow, long totalRows) {
   }

   public final void jobFinished() {
   }

   /**
    * Grid-mode report for one statement, called from execute before any rows are fetched. Without
    * a DataStore it queues a row(s) affected message. With one it builds a read-only table model,
    * shows it in the results area and stores it in sr.tableModel, so execute can announce the rows
    * later. The messages view is brought forward when an error has occurred so far or when there
    * is no table to show.
    */
   private void reportStatement(QueryResult sr, DataStore ds) {
      if (sr.error != null) {
         StringBuilder errorBuffer = new StringBuilder();
         this.appendError(errorBuffer, sr);
         SwingUtilities.invokeLater(() -> {
            this.resultPanel.appendText(errorBuffer.toString(), true);
            this.resultPanel.showMessages();
         });
      } else {
         StringBuilder b;
         (b = new StringBuilder()).append("\n#").append(sr.statementIndex + 1).append(": ").append(sr.sqlText);
         boolean append = false;
         if (ds == null) {
            b.append("\n(").append(sr.rowCount).append(" row(s) affected)\n");
            append = true;
         } else {
            final DataStoreTableModel tm = new DataStoreTableModel(ds);
            tm.setAllowEditing(false);
            SwingUtilities.invokeLater(() -> {
               this.resultPanel.showResults(tm, this.openInNewTab);
            });
            sr.tableModel = tm;
         }

         SwingUtilities.invokeLater(() -> {
            this.resultPanel.appendMessage(b.toString());
         });
         if (QueryRunner.this.errorCount > 0 || append) {
            SwingUtilities.invokeLater(this.resultPanel::showMessages);
         }
      }

   }

   /**
    * A date the formatter rejects falls back to Date.toString, and if that throws as well, to an
    * empty string.
    */
   private static String formatDate(Date d) {
      try {
         return dateFormat.format(d);
      } catch (Exception ex) {
         try {
            return d.toString();
         } catch (Exception ex2) {
            return "";
         }
      }
   }

   /**
    * Polled by QueryTask's timer: shows the wall-clock time since construction and, while a
    * DataStore is filling, its current row count.
    */
   final void updateElapsed() {
      long duration = System.currentTimeMillis() - this.startTime;
      QueryRunner localThis = this;
      this.resultPanel.setStatusText(formatDuration(duration));
      if (localThis.currentStore != null) {
         this.resultPanel.setRowCount(localThis.currentStore.getRowCount());
      }

   }
}
