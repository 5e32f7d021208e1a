/*
 * Swing action that opens a date/time dialog over the main frame and inserts the text it returns
 * into the panel's editor.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class EscapeDateAction extends AbstractAction
{
  private static final Icon icon = IconManager.getIcon("function.png");
  private final SqlAnalyzerPanel editor;
  
  EscapeDateAction(SqlAnalyzerPanel editor)
  {
    // These keys are the string values of Action.NAME, SHORT_DESCRIPTION and SMALL_ICON.
    putValue("Name", "Escape Date");
    putValue("ShortDescription", "Insert JDBC escaped datetime, date or time");
    putValue("SmallIcon", icon);
    this.editor = editor;
  }
  
  public final void actionPerformed(ActionEvent arg0) {
    // The lambda is the dialog's callback and writes the chosen string through editor.getEditor().
    new DateTimeDialogController(MainController.getInstance().getFrame(), s -> editor.getEditor().insertText(s), false);
  }
}
