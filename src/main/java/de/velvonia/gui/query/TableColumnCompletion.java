/*
 * Auto-completion entry for a table column, shown with a key icon when the column is part of the
 * primary key and with a column icon otherwise.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

import workbench.db.ColumnIdentifier;

/**
 * A completion for a {@code ColumnIdentifier}.
 *
 */
final class TableColumnCompletion 
   extends SqlCompletion
{
   /**
    * Both icons are loaded once and shared by all instances.
    */
   private static final Icon columnIcon = IconManager.getIcon("table_column.png");
   private static final Icon keyIcon    = IconManager.getIcon("key.png");

   private DBTable table;
   private boolean primaryKey;

   public TableColumnCompletion(CompletionProvider provider, ColumnIdentifier column) {
      // The column name is the completion text, the column info string its description and the
      // column comment its summary.
      super(provider, column.getColumnName(), column.getColumnInfoString(), column.getComment());
      primaryKey = column.isPkColumn();
   }

   public final Icon getIcon() { 
      if (primaryKey) return keyIcon;
      else return columnIcon;
   }

   @Override
   public final String getInputText() {
      if (this.table != null) return "* all columns " + table.getQualifiedName();
      else return getReplacementText();
   }
}
