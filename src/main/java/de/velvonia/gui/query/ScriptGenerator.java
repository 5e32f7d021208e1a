/*
 * Builds a CREATE, SELECT or INSERT script for tables picked in the SQL editor and shows it in the
 * panel's result text. doInBackground reads the connection detail stored on the editor document
 * and sets the default schema. collectObjects then turns the selection, or the table names in the
 * statement under the caret, into identifiers of the requested kind, and these are passed to
 * ObjectScripter. done puts the produced script into the panel. defaultSchema is shared state and
 * must be set before collectObjects runs.
 */
package de.velvonia.gui.query;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;

import workbench.db.DbObject;
import workbench.db.DummyInsert;
import workbench.db.DummySelect;
import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

final class ScriptGenerator extends BackgroundTask {
   private QueryPanel resultPanel;
   private String scriptType;
   private String defaultSchema;

   ScriptGenerator(QueryPanel panel, String type) {
      this.resultPanel = panel;
      this.scriptType = type;
   }

   /**
    * A non-empty selection is taken, trimmed, as one name. Otherwise the script is split into
    * commands, the one at the caret is chosen, and TableNameParser collects its names. Each name
    * becomes a TableIdentifier, wrapped for SELECT or INSERT. Any other type throws, and
    * doInBackground shows that in an error dialog and returns null.
    */
   private List collectObjects() {
      List<DbObject> objects = new ArrayList();
      String text = this.resultPanel.editor.getSelectedText();
      List names;
      if (text != null && text.length() > 0) {
         names = new ArrayList();
         names.add(text.trim());
      } else {
    	  	 int pos = this.resultPanel.editor.getCaretOffset();
    	     String sql = this.resultPanel.editor.getSqlText();
                  
		     ParserFactory.initialize();
		     SegmentParser parser = ParserFactory.createParser();
		     parser.setScript(sql);
		     StringHolder h = parser.getCommandAt(pos);
		     TableNameParser tableParser = new TableNameParser();
		     tableParser.parse(h.text, 0);
		     names = tableParser.tableNames;
      }

      Iterator iterator = names.iterator();

      while (iterator.hasNext()) {
         String name = (String)iterator.next();
         TableIdentifier t;
         int pos;
         // 46 is '.'. For schema.table only the first two parts are used; a bare name gets the
         // SQLUser schema on Caché/IRIS and the connection's own default elsewhere.
         if ((pos = name.indexOf(46)) != -1) {
            String[] names1 = name.split("\\.");
            t = new TableIdentifier(names1[0], names1[1]);
         } else {
            t = new TableIdentifier(this.defaultSchema, name);
         }

         if (this.scriptType.equals("CREATE")) {
            objects.add(t);
         } else if (this.scriptType.equals("SELECT")) {
            objects.add(new DummySelect(t));
         } else if (this.scriptType.equals("INSERT")) {
            objects.add(new DummyInsert(t));
         } else {
            throw new IllegalArgumentException("unsupported type " + this.scriptType);
         }
      }

      return objects;
   }

   @Override
   protected final Object doInBackground() {
      try {
         Document edtSql = this.resultPanel.editor.getSqlDocument();
         
         // The document holds the panel's IConnectionDetail, whose JDBC connection is used.
         IConnectionDetail detail = (IConnectionDetail)edtSql.getProperty("CONNECTION");
         this.defaultSchema = detail.isCache() || detail.isIris() ? "SQLUser" : null;
         Connection conn = detail.getConnection();
         WbConnection con = new WbConnection("", conn, null);
         ObjectScripter s = new ObjectScripter(this.collectObjects(), con);
         return s.getScript();
      } catch (Exception ex) {
         ErrorDialogHandler.showException(ex);
         return null;
      }
   }

   @Override
   protected final void done() {
      try {
         this.resultPanel.setResultText((String)this.get());
      } catch (InterruptedException | ExecutionException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Collects the tables a statement names after FROM (with its comma list), JOIN, INTO, UPDATE
    * and TABLE, as written: table or schema.table, without quotes.
    */
   static final class TableNameParser {
      /**
       * A keyword must be a whole word followed by whitespace, matched without regard to case.
       */
      private static final Pattern KEYWORD = Pattern.compile("(?i)\\b(FROM|JOIN|INTO|UPDATE|TABLE)\\s+");
      /**
       * One name: a quoted identifier or a run of word characters, %, $ and #, optionally followed
       * by a dot and a second such part, with spaces allowed around the dot.
       */
      private static final Pattern NAME = Pattern.compile("\\s*(\"[^\"]+\"|[\\w%$#]+)(\\s*\\.\\s*(\"[^\"]+\"|[\\w%$#]+))?");
      /**
       * An optional alias, with or without AS, as long as the word is not one of the listed clause
       * keywords.
       */
      private static final Pattern ALIAS = Pattern.compile("(?i)\\s+(AS\\s+)?(?!(WHERE|JOIN|INNER|LEFT|RIGHT|FULL|CROSS|ON|GROUP|ORDER|UNION|SET|VALUES|HAVING)\\b)\\w+");
      final List<String> tableNames = new ArrayList<>();

      /**
       * For SELECT * FROM emp e, dept d WHERE ... it finds FROM, takes emp, skips alias e, sees
       * the comma, takes dept, skips d and stops at WHERE, leaving [emp, dept]. Only FROM reads a
       * comma list; the other keywords take one name. When no name can start after a keyword, as
       * with the parenthesis of a subquery, nothing is taken and the search goes on past the
       * keyword, so the subquery's own FROM is found later.
       */
      final void parse(String sql, int start) {
         if (sql == null) {
            return;
         }
         Matcher kw = KEYWORD.matcher(sql);
         int pos = start;
         while (kw.find(pos)) {
            pos = kw.end();
            boolean list = kw.group(1).equalsIgnoreCase("FROM");
            Matcher name = NAME.matcher(sql);
            while (name.region(pos, sql.length()).lookingAt() && !name.group(1).startsWith("(")) {
               String table = unquote(name.group(1)) + (name.group(3) != null ? "." + unquote(name.group(3)) : "");
               // Repeats are skipped by exact, case-sensitive comparison, and a name reading
               // SELECT is dropped.
               if (!tableNames.contains(table) && !table.equalsIgnoreCase("SELECT")) {
                  tableNames.add(table);
               }
               pos = name.end();
               Matcher alias = ALIAS.matcher(sql).region(pos, sql.length());
               if (alias.lookingAt()) {
                  pos = alias.end();
               }
               // Skips blanks to see whether a comma continues the FROM list.
               int comma = pos;
               while (comma < sql.length() && Character.isWhitespace(sql.charAt(comma))) {
                  comma++;
               }
               if (!list || comma >= sql.length() || sql.charAt(comma) != ',') {
                  break;
               }
               pos = comma + 1;
            }
         }
      }

      /**
       * NAME matches a quoted part only with its closing quote, so both ends are removed.
       */
      private static String unquote(String name) {
         return name.startsWith("\"") ? name.substring(1, name.length() - 1) : name;
      }
   }
}
