/*
 * Builds the auto-completion list for the SQL statement under the caret. getCompletions uses a
 * segment parser to isolate that statement from the whole editor text. It hands the statement,
 * with the document's connection, to a StatementContext. The analyzer's tables, columns,
 * procedures, schema names and aliases then become completion objects, filtered by the word left
 * of the caret. SQL keyword and function completions are appended from a static list shared by all
 * instances, rebuilt whenever the connection's database id differs from the one it was built for;
 * when there is a word, that list is filtered by its upper-case prefix.
 */
package de.velvonia.gui.query;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.controls.LineAwareTextArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.CompletionProvider;

import workbench.db.ColumnIdentifier;
import workbench.db.ProcedureDefinition;
import workbench.db.TableIdentifier;
import workbench.gui.completion.BaseAnalyzer;
import workbench.gui.completion.StatementContext;
import workbench.sql.syntax.SqlKeywordHelper;
import workbench.util.StringUtil;
import workbench.util.TableAlias;

/**
 * The base completion provider which offers some basic SQL completions.
 *
 */
public class SqlCompletionProvider
   implements CompletionGenerator
{
   /**
    * Passed to every completion object this class creates.
    */
   protected final CompletionProvider provider;
   protected static List defaultCompletions = null;
   /** The database the shared list was built for; another database rebuilds it. */
   private static String defaultCompletionsDbId = null;

   SqlCompletionProvider(CompletionProvider provider) {
      this.provider = provider;
   }
   
   /**
    * Gets a list of completions for the given component. 
    * 
    * @param comp the corresponding text component
    * @return a list of completions or NULL if no such completions are available
    */
   @Override
   public final List getCompletions(JTextComponent comp) {
      Document doc = comp.getDocument();
      
      // An empty document returns null, the same answer as finding no completions.
      if (doc.getLength() == 0) return null;
      
      List result = new ArrayList(300);
      long starttime = System.currentTimeMillis();
      String currentStmtText = comp.getText();
      String currentVarText  = null;
      String currentWord     = null;
      // Caret offset within the whole editor text; it is converted below to an offset within the
      // current statement.
      int curPosInScript     = comp.getCaretPosition();
      int curPosInStatement  = curPosInScript;
      
      /*
       * Retrieve the current statement for the given cursor
       * position, so that completions within a larger SQL script
       * are produced for that statement only.
       */
      currentVarText = currentStmtText;
      
      ParserFactory.getInstance();
      SegmentParser parser = ParserFactory.createParser();
      
      parser.setText(currentVarText);
      
      // Holds the text of the statement that contains the caret; the text can be null, which the
      // following lines allow for.
      StringHolder sth = parser.getStatementAt(curPosInScript);
      curPosInStatement = parser.getPositionInStatement(curPosInScript);
      // the statement comes right-trimmed: give back the blanks between its end and the caret
      int cut = sth.text == null ? 0 : curPosInStatement - sth.text.length();
      // For example, the statement "SELECT * FROM t" (15 characters) with the caret two blanks
      // after it gives position 17 and cut 2, so the two blanks are appended and the text reaches
      // the caret.
      if (cut > 0) sth.text += currentVarText.substring(curPosInScript - cut, curPosInScript);
      
      System.out.println("Auto-completion invoked, script length" + currentVarText.length() +
                         ", statement length: " + (sth.text == null ? 0 : sth.text.length()) +
                         ", CurPosWithinScript: " + curPosInScript +
                         ", CurPosWithinStatement: " + curPosInStatement);
      
      // The document must carry an IConnectionDetail under the "CONNECTION" property; its
      // connection feeds both the statement analysis and the keyword list.
      IConnectionDetail idetail = (IConnectionDetail) doc.getProperty("CONNECTION");
      StatementContext sc = new StatementContext(idetail.getWbConnection(), sth.text, curPosInStatement);
      
      if (!sc.isStatementSupported()) {
         // Without a supported statement the whole statement text becomes the prefix, so only
         // keywords and functions whose upper-case text starts with it are returned; a null
         // statement yields the unfiltered defaults.
         currentWord = sth.text;
      } else {
         BaseAnalyzer analyzer = sc.getAnalyzer();
         
         // determine the word left of the cursor within the caret's line
         LineAwareTextArea ed = (LineAwareTextArea)comp;
         String wordDelimiters = analyzer.getWordDelimiters();
         int caretLine = ed.getCaretLine();
         // The line text excludes its last character because one is subtracted from its length,
         // and the caret's column in that line marks where the word ends.
         Element lineElement = ed.getDocument().getDefaultRootElement().getElement(caretLine);
         int lineStart = lineElement != null ? lineElement.getStartOffset() : -1;
         currentWord = StringUtil.getWordLeftOfCursor(
                          ed.getText(lineStart, (lineElement != null ? lineElement.getEndOffset() : -1) - lineStart - 1),
                          ed.getColumnInLine(caretLine), wordDelimiters);
         
         if (!analyzer.getOverwriteCurrentWord() || !StringUtil.isNonBlank(currentWord)) {
            ;
         } 
         
         List data = sc.getData();
         // Covers parsing and data retrieval and is used only for the log line below.
         long duration = System.currentTimeMillis() - starttime;

         System.out.println(
                 "Auto-completion invoked for " + analyzer.getSqlVerb() + 
                 ", analyzer: " + analyzer.getClass().getSimpleName() +
                 ", context: " + analyzer.contextToString() +
                 ", currentSchema: " + analyzer.getNamespaceForTableList() +
                 ", currentWord: " + currentWord +
                 ", element count: " + data.size() + " (" + duration + "ms)");
         
         Iterator i = data.iterator();
         Object item;
         // Each item is kept when its name starts with the current word, compared
         // case-sensitively, or unconditionally when there is no word; items of any other type are
         // dropped.
         while (i.hasNext()) {
            item = i.next();
            if (item instanceof TableIdentifier) {
               TableIdentifier ti = (TableIdentifier) item;
               if (currentWord != null && currentWord.length() > 0) {
                  if (ti.getTableName().startsWith(currentWord)) {
                     result.add(new TableCompletion(provider, ti));
                  }
               } else {
                  result.add(new TableCompletion(provider, ti));
               }
            } 
            else if (item instanceof ColumnIdentifier) {
               ColumnIdentifier ci = (ColumnIdentifier) item;
               if (currentWord != null && currentWord.length() > 0) {
                  if (ci.getColumnName().startsWith(currentWord)) {
                     result.add(new TableColumnCompletion(provider, ci));
                  }
               } else {
                  result.add(new TableColumnCompletion(provider, ci));
               }
            } 
            else if (item instanceof ProcedureDefinition) {
               ProcedureDefinition proc = (ProcedureDefinition) item;
               if (currentWord != null && currentWord.length() > 0) {
                  if (proc.getProcedureName().startsWith(currentWord)) {
                     result.add(new ProcedureCompletion(provider, proc));
                  }
               } else {
                  result.add(new ProcedureCompletion(provider, proc));
               }
            } 
            else if (item instanceof String) {
               // Plain strings from the analyzer are offered as schema names.
               String schema = (String) item;
               if (currentWord != null && currentWord.length() > 0) {
                  if (schema.startsWith(currentWord)) {
                     result.add(new SchemaCompletion(provider, schema));
                  }
               } else {
                  result.add(new SchemaCompletion(provider, schema));
               }
            } 
            else if (item instanceof TableAlias) {
               TableAlias alias = (TableAlias) item;
               // An alias is matched by its alias name when it has one, otherwise by the object
               // name; for "FROM orders o" the word "o" matches.
               String name = (alias.getAlias() != null ? alias.getAlias() : alias.getObjectName());
               
               if (currentWord != null && currentWord.length() > 0) {
                  if (name.startsWith(currentWord)) {
                     result.add(new TableCompletion(provider, alias));
                  }
               } else {
                  result.add(new TableCompletion(provider, alias));
               }
            }
         }
      }
      
      // Analyzer completions come first in the result, followed by the keyword and function
      // completions.
      if (currentWord != null && currentWord.length() > 0) {
         result.addAll( filterCompletions(idetail, currentWord) );
      } else {
         result.addAll( getDefaultCompletions(idetail) );
      }

      // An empty result becomes null.
      return result.size() > 0 ? result : null;
   }
   
   /**
    * Case-insensitive prefix filter over the default completions: the prefix is upper-cased and
    * compared with each completion's upper-case text, so "sel" keeps "SELECT". The shared list
    * itself is left unchanged.
    */
   private List filterCompletions(IConnectionDetail idetail, String prefix) {

      List base = getDefaultCompletions(idetail);
      List filtered = new ArrayList();
      
      prefix = prefix.toUpperCase();
      
      Iterator i = base.iterator();
      while (i.hasNext()) {
         SqlCompletion c = (SqlCompletion) i.next();
         if (c.getUpperCaseText().startsWith(prefix)) {
            filtered.add(c);
         }
      }
      
      return filtered;
   }
   
   /**
    * Returns the list of default SQL completions.
    *
    * @return default SQL completions
    */
   protected List getDefaultCompletions(IConnectionDetail idetail) {
      // Built lazily on the first call, and again when the database kind changes.
      String dbId = idetail.getWbConnection().getDbId();
      // Objects.equals lets a null database id match a null stored id; alternating between
      // connections of two database kinds rebuilds the list on each switch.
      if (defaultCompletions == null || !java.util.Objects.equals(dbId, defaultCompletionsDbId)) {
         defaultCompletions = new ArrayList();
         defaultCompletionsDbId = dbId;
         
         // The helper supplies the function and keyword names for this database id.
         SqlKeywordHelper kwHelper = new SqlKeywordHelper(dbId);
         
         // Functions are added before keywords, and that order carries into the results.
         Iterator i = kwHelper.getSqlFunctions().iterator();
         while (i.hasNext()) {
            String el = (String) i.next();
            defaultCompletions.add(new FunctionCompletion(provider, el, "function"));
         }

         i = kwHelper.getKeywords().iterator();
         while (i.hasNext()) {
            String el = (String) i.next();
            defaultCompletions.add(new KeywordCompletion(provider, el, "keyword"));
         }
      }
      return defaultCompletions;
   }
}
