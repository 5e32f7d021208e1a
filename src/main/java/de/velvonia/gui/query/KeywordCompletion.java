/*
 * Auto-completion entry for an SQL keyword.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

final class KeywordCompletion
   extends SqlCompletion
{
   KeywordCompletion(CompletionProvider provider, String pattern, String publicDesc, String shortDesc) {
      super(provider, pattern, publicDesc, shortDesc);
      // A documentation link built from the keyword is appended to the summary only when a short
      // description is given.
      setSummary(shortDesc + buildDocLink(pattern));
   }
   
   KeywordCompletion(CompletionProvider provider, String pattern, String publicDesc) {
      super(provider, pattern, publicDesc);
   }
   
   public final Icon getIcon() {
      // The icon is looked up through IconManager on every call.
      return IconManager.getIcon("sqlplain.png");
   }
}
