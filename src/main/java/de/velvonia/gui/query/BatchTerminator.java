/*
 * Models a batch terminator word and decides whether SQL text ends with it. Two shared instances
 * both use "GO": one is matched as a plain suffix, the other as a case-insensitive word on its own
 * line. Equality ignores case and also accepts a plain String.
 */
package de.velvonia.gui.query;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import workbench.util.StringUtil;

final class BatchTerminator
{
  public static final BatchTerminator plainTerminator = new BatchTerminator("GO", false);
  
  public static final BatchTerminator regexTerminator;
  
  static {
    new BatchTerminator("/", true);
    regexTerminator = new BatchTerminator("GO", true);
  }
  
  private String text;
  private boolean regex;
  
  public BatchTerminator() {
    text = "";
    regex = false;
  }
  
  private BatchTerminator(String value, boolean isRegex) {
    if ((value != null) && (!StringUtil.equalString(text, value))) {
      text = value.trim();
    }
    regex = isRegex;
  }
  
  public final String getText() {
    return text;
  }
  
  public final boolean isRegex() {
    return regex;
  }
  



  public final boolean endsWithTerminator(String sql)
  {
    if (StringUtil.isEmptyString(sql)) { return false;
    }
    if (regex)
    {
      // In regex mode the quoted terminator must follow at least one line break, may have spaces
      // or tabs around it, and must end the trimmed text. So "select 1\nGO" matches but "select 1
      // GO" does not.
      String regexString = "(?i)[\\r\\n|\\n]+[ \t]*" + StringUtil.quoteRegexMeta(text) + "[ \t]*[\\r\\n|\\n]*$";
      Pattern p = Pattern.compile(regexString);
      Matcher m = p.matcher(sql.trim());
      
      return m.find();
    }
    // Plain mode is a case-sensitive suffix test, so "select 1 GO" matches and "select 1 go" does
    // not.
    return sql.trim().endsWith(text);
  }
  
  public final boolean equals(Object right)
  {
    if (right == null)
    {
      return false;
    }
    if ((right instanceof BatchTerminator)) {
      BatchTerminator other = (BatchTerminator)right;
      if (regex == other.regex) {
        return StringUtil.equalStringIgnoreCase(text, other.text);
      }
      
      return false;
    }
    
    // A String is compared by text alone, whatever the regex flag is.
    if ((right instanceof String)) {
      return StringUtil.equalStringIgnoreCase(text, (String)right);
    }
    return false;
  }
  
  public final int hashCode()
  {
    return (text + Boolean.toString(regex)).hashCode();
  }
}
