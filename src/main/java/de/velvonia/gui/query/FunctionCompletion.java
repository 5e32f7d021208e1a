/*
 * Auto-completion entry for an SQL function, shown with a function icon.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/**
 * A completion for an SQL function.
 *
 */
final class FunctionCompletion 
   extends SqlCompletion
{
   /**
    * Loaded once and shared by all instances.
    */
   private static final Icon functionIcon = IconManager.getIcon("function.png");
   
   FunctionCompletion(CompletionProvider provider, String function, String info, String summary) {
      super(provider, function, info, summary);
      // Only this constructor appends a documentation link, built from the function name, to the
      // summary.
      setSummary(summary + buildDocLink(function));
   }
   
   FunctionCompletion(CompletionProvider provider, String function, String info) {
      super(provider, function, info);
   }
   
   public final Icon getIcon() { 
      return functionIcon;
   }
}
