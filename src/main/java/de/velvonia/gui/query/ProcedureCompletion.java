/*
 * Autocompletion entry for a stored procedure, built from only its procedure name and shown with a
 * named-macro icon.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

import workbench.db.ProcedureDefinition;

public final class ProcedureCompletion
  extends SqlCompletion
{
  /**
   * Loaded once and shared by every instance.
   */
  private static final Icon icon = IconManager.getIcon("named_macro.png");
  
  public ProcedureCompletion(CompletionProvider p, ProcedureDefinition procedure)
  {
    super(p, procedure.getProcedureName());
  }
  



  public final Icon getIcon()
  {
    return icon;
  }
}
