package de.velvonia.gui.query;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.text.Document;

import workbench.db.DbObject;
import workbench.db.DummyInsert;
import workbench.db.DummySelect;
import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

/**
 * Builds CREATE, SELECT or INSERT scripts for the selected table name, or, without a selection,
 * for the tables named in the command under the caret, and shows the script in the result panel.
 */
final class ScriptGenerator extends BackgroundTask {
   private QueryPanel resultPanel;
   private String scriptType;

   ScriptGenerator(QueryPanel panel, String type) {
      this.resultPanel = panel;
      this.scriptType = type;
   }

   private List collectObjects() {
      List<DbObject> objects = new ArrayList();
      String text = this.resultPanel.editor.getSelectedText();
      List names;
      // A selection is taken as a single table name, trimmed.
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
         // SQLUser schema.
         if ((pos = name.indexOf(46)) != -1) {
            String[] names1 = name.split("\\.");
            t = new TableIdentifier(names1[0], names1[1]);
         } else {
            t = new TableIdentifier("SQLUser", name);
         }

         if (this.scriptType.equals("CREATE")) {
            objects.add(t);
         } else if (this.scriptType.equals("SELECT")) {
            objects.add(new DummySelect(t));
         } else if (this.scriptType.equals("INSERT")) {
            objects.add(new DummyInsert(t));
         } else {
            // Any other type fails the whole task; doInBackground catches it and shows the
            // exception.
            throw new IllegalArgumentException("unsupported type " + this.scriptType);
         }
      }

      return objects;
   }

   @Override
   protected final Object doInBackground() {
      try {
         Document edtSql = this.resultPanel.editor.getSqlDocument();
         
         Connection conn = (Connection)edtSql.getProperty("CONNECTION");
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
}
