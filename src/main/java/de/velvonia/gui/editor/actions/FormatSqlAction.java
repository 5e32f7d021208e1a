/*
 * Text action bound to Alt+F that reformats the SQL the analyzer panel reports as current. It
 * looks up the formatter registered for the panel's database id and hands the formatted text back
 * to the panel, which replaces the statement or the selection.
 */
package de.velvonia.gui.editor.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.query.SqlAnalyzerPanel;
import de.velvonia.gui.syntax.formatter.Highlighter;
import de.velvonia.gui.syntax.formatter.HighlighterRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.TextAction;

public final class FormatSqlAction extends TextAction
{
    private final SqlAnalyzerPanel editor;
    
    public FormatSqlAction(SqlAnalyzerPanel editor)
    {
        super("Format SQL");
        this.editor = editor;
        this.putValue(SHORT_DESCRIPTION, "Format SQL");
        this.putValue(ACTION_COMMAND_KEY, "formatsql");
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.ALT_MASK));
        this.putValue(SMALL_ICON, IconManager.getIcon("reformat_code.png"));
    }

    /**
     * Formats the current SQL with the highlighter for the editor's database id, then puts the
     * result in place of that statement (or of the selection).
     */
    public final void actionPerformed(ActionEvent ev)
    {
        String sql = this.editor.getCurrentSql();
        // Runs on every invocation, before the lookup, so the registry is prepared even when this
        // is its first use.
        HighlighterRegistry.initialize();
        Highlighter highlighter = HighlighterRegistry.getHighlighter(this.editor.getDatabaseId());
        String formatted = highlighter.format(sql);
        this.editor.replaceCurrentSql(formatted);
    }
}
