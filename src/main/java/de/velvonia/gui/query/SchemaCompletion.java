/*
 * Auto-completion entry for a schema name, shown with a schema icon.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/**
 * A completion for a schema name.
 *
 */
final class SchemaCompletion 
   extends SqlCompletion
{
   SchemaCompletion(CompletionProvider provider, String schemaName) {
      // The fixed text "schema" is passed as the description.
      super(provider, schemaName, "schema");
   }
   
   public final Icon getIcon() {
      return IconManager.getIcon("schema.png");
   }
}
