/*
 * Finds $$name$$ and $$name||default$$ placeholders in SQL and asks the user for their values in a
 * modal dialog. findVariables must run first: it fills the caller's found map with one Variable
 * per name, reusing Variable objects from a cache kept on the document under variableCache.
 * promptForValues then copies found into variables, refreshes the table and shows the dialog. On
 * cancel it throws InterruptedException; on continue it stores the confirmed variables back into
 * the cache for the next run on that document.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.MainController;
import de.velvonia.gui.SqlDlUtils;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

final class VariableDialog {
   private VariablesPanel form = new VariablesPanel();
   JDialog dialog;
   /**
    * Starts true, and only the continue button clears it, so Cancel or closing the window both
    * count as cancelling.
    */
   boolean cancelled = true;
   Vector variables = new Vector();
   private Map found;
   /**
    * The constructor replaces this with the document's map, so values persist across runs on one
    * document.
    */
   private Map variableCache = new HashMap();
   
   public VariableDialog(Map found, Document d) {
	   this.found = found;
	   this.variableCache = (Map)d.getProperty("variableCache");
	   
	   if (this.variableCache == null) {
		   this.variableCache = new HashMap();
		   d.putProperty("variableCache", this.variableCache);
	   }
   }

   /**
    * A match counts as inside quotes when an odd number of double quotes precedes it, or else an
    * odd number of single quotes; in WHERE a = '$$x$$' one single quote precedes, so it is
    * skipped. For $$id||5$$ the name is id and the default is 5; $$d||'abc'$$ keeps the quotes,
    * giving 'abc'. The first occurrence of a name creates or reuses its Variable; later ones only
    * raise usageCount.
    */
   final void findVariables(final StringBuffer sql) {
      // Matches $$name$$ or $$name||default$$. The name starts with a letter and has at least two
      // characters; the default ends at the first $$ after it.
      final String regex = "\\$\\$[a-zA-Z]\\w+\\$\\$|\\$\\$[a-zA-Z]\\w+\\|\\|'*.+?'*\\$\\$";
      final Pattern p = Pattern.compile(regex);
      
      final Matcher m = p.matcher(sql);
      while (m.find()) {
         boolean inQuotes = false;
         int pos = m.start();
         final String beforeVar = sql.substring(0, pos);
         final String doubleQuote = "\"";
         int count = countOccurrences(beforeVar, doubleQuote);
         final String singleQuote = "'";
         
         if (count % 2 != 0) {
            inQuotes = true;
         } else {
            count = countOccurrences(beforeVar, singleQuote);
            if (count % 2 != 0) {
               inQuotes = true;
            }
         }

         if (!inQuotes) {
            final String varDef = m.group();
            String varName;
            String name = varName = varDef.substring(2, varDef.length() - 2);
            String[] split = null;
            
            if (varName.contains("||")) {
               split = name.split("\\|\\|");    
               name = split[0];
            }

            if (!this.found.containsKey(name)) {
               Variable variable;
                
               // A cached Variable is reused as it is: a default written in the text replaces its
               // cached value, and otherwise the last entered value stays.
               if (this.variableCache.containsKey(name))  {
            	   variable = (Variable)this.variableCache.get(name);
            	   
            	   if (split != null) {
            		   variable.value = split[1];
            	   }
            	   
            	   variable.expression = varName;
            	   this.found.put(name, variable);
                   
               }
               else {
            	   variable = new Variable();
            	   variable.expression = varName;
            	   
            	   if (split != null)
                   {
                      variable.name = split[0];
                      variable.value = split[1];
                   } else {
                      // Without a default, the value starts as the text (null).
                      variable.value = "(null)";
                      variable.name = name;
                   }
               }
               
               this.found.put(variable.name, variable);
               
            } else {
               Variable variable = (Variable)this.found.get(name);
               ++variable.usageCount;
            }
         }
      }
   }

   /**
    * The dialog is built once, on the first call, modal over the main frame and with continue as
    * the Enter default. Because it is modal, setVisible(true) blocks until a button hides it. The
    * method returns only after continue, and then always returns false.
    */
   public final boolean promptForValues() {

      if (this.dialog == null) {
         this.dialog = new JDialog((Frame)MainController.getInstance().getFrame(), "Enter Data for Variables", true);
         this.dialog.add(this.form);
         this.dialog.getRootPane().setDefaultButton(this.form.continueButton);
         this.form.cancelButton.addActionListener(new DialogHideListener(this));
         this.dialog.pack();
         this.form.continueButton.addActionListener(new DialogContinueListener(this));
         VariableTableModel2 model = new VariableTableModel2(this);
         this.form.resultTable.setModel(model);
      }

      // The cast requires VariableTableModel2 to be a DefaultTableModel.
      DefaultTableModel model1 = (DefaultTableModel)this.form.resultTable.getModel();
      this.variables.clear();
      Iterator keys = this.found.keySet().iterator();

      while(keys.hasNext()) {
         String display = (String)keys.next();
         Variable v = (Variable)this.found.get(display);
         this.variables.add(v);
      }

      model1.fireTableDataChanged();
      SqlDlUtils.centerWindow(this.dialog);
      this.dialog.setVisible(true);
      if (this.cancelled) {
         // thrown unchecked so callers need not declare it
         throw rethrow(new InterruptedException("dialog canceld"));
      } else {
          
    	  // Confirmed values go into the document's cache, so the next run offers them again.
    	  Iterator keys1 = this.found.keySet().iterator();

          while(keys1.hasNext()) {
             String name = (String)keys1.next();
             this.variableCache.put(name, (Variable)this.found.get(name));
          }
          
         return this.cancelled;
      }
   }
   
   /**
    * Counts matches starting at each position, e.g. two for the quote pair around 'b'.
    */
   private static int countOccurrences(final String haystack, final String needle) {
      int count = 0;
      int pos = -1;
      
      while ((pos = haystack.indexOf(needle, pos + 1)) >= 0) {
         ++count;
      }

      return count;
   }

   /**
    * The cast to T is unchecked and erased, so any Throwable, checked or not, leaves without being
    * declared; returning RuntimeException lets callers write throw rethrow(...) to end the branch.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
