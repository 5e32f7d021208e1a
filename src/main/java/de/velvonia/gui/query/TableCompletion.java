/*
 * Autocompletion entries for a table, or for a table alias found in a statement.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;

import org.fife.ui.autocomplete.CompletionProvider;

import workbench.db.TableIdentifier;
import workbench.util.TableAlias;

final class TableCompletion extends SqlCompletion
{
  public TableCompletion(CompletionProvider p, TableIdentifier table) {
    // The description is the qualified name, with ": comment" added when a comment exists, e.g.
    // "public.orders: Customer orders".
    super(p, table.getTableName(), table.getSchema(), table.getComment() == null ? table
      .getQualifiedName() : new StringBuilder().append(table.getQualifiedName()).append(": ").append(table.getComment()).toString());
    
    boolean isView = table.getType().equalsIgnoreCase("VIEW");
    setIcon(IconManager.getIcon("table.png")); }
  
  public TableCompletion(CompletionProvider p, TableAlias table) {
    // The alias is offered when present, otherwise the object name, and the description is left
    // empty.
    super(p, table.getAlias() != null ? table.getAlias() : table.getObjectName(), table.getObjectName(), "");
  }
}
