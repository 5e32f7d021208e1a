package de.velvonia.gui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;
import org.fife.ui.rsyntaxtextarea.folding.FoldType;

/**
 * A code fold opens at the first non-comment token outside any fold and closes at the next GO.
 * Multi-line block comments become comment folds, nested inside an open code fold. Code folds
 * never nest.
 */
public final class CodeFoldParser implements FoldParser
{

	
	/**
	 * Built once rather than for every token compared.
	 */
	private final char[] blockCommentEnd = "*/".toCharArray(); // Cached
	private final char[] goKeyword = "GO".toCharArray(); // Cached
		

	public CodeFoldParser()
	{
		super();
		
	}


	public final List getFolds(RSyntaxTextArea textArea)
	{

		List<Fold> folds = new ArrayList<Fold>();
		Fold currentFold = null;
		int lineCount = textArea.getLineCount();
		boolean inBlockComment = false; // Whether we're in a /* */ comment.
		int startCommentOffset = 0;

		try
		{

			for (int line = 0; line < lineCount; line++)
			{

				Token t = textArea.getTokenListForLine(line);

				// isPaintable stops the walk at the line's end marker token.
				while (t != null && t.isPaintable())
				{

					if (t.isComment())
					{

						if (!inBlockComment)
						{
							// A comment that is no end-of-line comment and
							// does not end on this token starts a block comment.
							if (t.getType() != Token.COMMENT_EOL
									&& !t.endsWith(this.blockCommentEnd))
							{

								inBlockComment = true;
								startCommentOffset = t.getOffset();
							}

						} else
						{ // We are in a block comment.

							if (t.endsWith(this.blockCommentEnd))
							{

								inBlockComment = false;
								int end = t.getEndOffset()
										- 1; // -1 since "*/" is only
								// partially included in
								// the token's text.
								if (currentFold == null)
								{ // We're still outside of a region.

									Fold newFold = new Fold(FoldType.COMMENT,
											textArea, startCommentOffset);
									newFold.setEndOffset(end);
									folds.add(newFold);

									currentFold = null;

								} else
								{ // Inside of another fold already

									Fold newFold = currentFold.createChild(
											FoldType.COMMENT, startCommentOffset);
									newFold.setEndOffset(end);
									// The comment fold becomes a child of the open code fold, and
									// getParent returns that code fold, so currentFold stays the
									// same.
									currentFold = newFold.getParent();

								}
								inBlockComment = false;
								startCommentOffset = 0;
							}

						}

					} else
					{

						// Token.is compares the exact characters, so only upper-case GO closes a
						// fold.
						if (t.is(this.goKeyword))
						{


							if (currentFold != null)
							{

								// The fold ends where GO starts, so GO itself stays visible.
								currentFold.setEndOffset(t.getOffset());
								Fold parent = currentFold.getParent();

								if (currentFold.isOnSingleLine())
								{

									// A top-level fold cannot be removed from a parent. It is then
									// the last entry in folds, so that entry is dropped.
									if (!currentFold.removeFromParent())
									{

										// It wasn't an
										// "end" on a single line of an
										// existing
										// fold; remove the fold completely.
										folds.remove(folds.size() - 1);
									}

								}

								currentFold = parent;
							}

						} else
						{

							if (currentFold == null)
							{

								currentFold = new Fold(FoldType.CODE, textArea,
										t.getOffset());
								folds.add(currentFold);

							}
						}
					}
					t = t.getNextToken();
				}
			}
		} catch (BadLocationException ble)
		{
			// Folds found before the bad location are still returned.
			ble.printStackTrace();
		}

		return folds;
	}
}
