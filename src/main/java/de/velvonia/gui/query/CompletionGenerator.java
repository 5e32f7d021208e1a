package de.velvonia.gui.query;

import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Builds the completions offered at the caret of a text component.
 */
interface CompletionGenerator {
   List getCompletions(JTextComponent comp);
}
