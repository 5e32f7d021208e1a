/*
 * Replaces $$ placeholders in SQL with values the user enters. substitute finds them with a fresh
 * VariableDialog, returns the text unchanged when there are none, and otherwise prompts and hands
 * the found variables to replace.
 */
package de.velvonia.gui.query;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Document;

final class VariableSubstitutor {
   public static String substitute(final String sql, Document d) throws InterruptedException, java.text.ParseException {
      final Map variables = new HashMap();
      final VariableDialog vd = new VariableDialog(variables, d);
      
      StringBuffer sqlBuffer = new StringBuffer(sql);
      vd.findVariables(sqlBuffer);
      if (variables.size() == 0) {
         return sql;
      } else { 
         // Cancelling the dialog throws InterruptedException out of this method.
         vd.promptForValues();
         return replace(sqlBuffer, variables);
      }
   }

   /**
    * Puts each variable's value in place of its $$name$$ and $$name||default$$ placeholders.
    */
   static String replace(StringBuffer sqlBuffer, final Map variables) {
         // Values go in verbatim, with $ and backslash kept literal; with id set to 7, $$id$$ or
         // $$id||5$$ becomes 7 or 7. Names found by findVariables hold only word characters, so
         // they need no quoting in the patterns.
         final Iterator keys = variables.keySet().iterator();
         Variable variable;
         
         while (keys.hasNext()) {
            
            Pattern p = Pattern.compile("\\$\\$" + (variable = (Variable)variables.get((String)keys.next())).name + "\\$\\$");
            
            final Matcher m = p.matcher(sqlBuffer);
            sqlBuffer = new StringBuffer(m.replaceAll(Matcher.quoteReplacement(variable.value)));
            
            // The $$name||default$$ form is replaced whatever its default.
            final Pattern p2 = Pattern.compile("\\$\\$" + variable.name + "\\|\\|.+?\\$\\$");
            final Matcher m2 = p2.matcher(sqlBuffer);
            sqlBuffer = new StringBuffer(m2.replaceAll(Matcher.quoteReplacement(variable.value)));
         }

         return sqlBuffer.toString();
   }
}
