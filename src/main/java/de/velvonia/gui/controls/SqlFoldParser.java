package de.velvonia.gui.controls;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;

/**
 * The fold parser the main controller registers for the SQL styles: CodeFoldParser's folds.
 */
public final class SqlFoldParser implements FoldParser
{
    private final CodeFoldParser parser = new CodeFoldParser();

    @Override
    public java.util.List<org.fife.ui.rsyntaxtextarea.folding.Fold> getFolds(RSyntaxTextArea textArea)
    {
        return parser.getFolds(textArea);
    }
}
