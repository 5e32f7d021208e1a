package de.velvonia.gui.query;

/**
 * Reads the statements of a script one by one. A statement ends at a line holding only the batch
 * terminator (GO, in any case for a regex terminator) or after a semicolon. Terminators inside
 * quotes, dollar-quoted text, comments and brackets do not count. The terminator line is not part
 * of the statement; the semicolon is.
 */
final class SegmentReader
{
	private String				text				= "";
	private int					position			= 0;
	private boolean				keepQuotes			= true;
	private boolean				trimWhitespace		= true;
	private boolean				inComment			= false;
	private boolean				keepEmpty			= false;
	private String				lineCommentMarker	= "--";
	private BatchTerminator		mode				= BatchTerminator.regexTerminator;

	final void setText( String newText )
	{
		text = newText == null ? "" : newText;
		reset();
	}

	final void reset()
	{
		position = 0;
	}

	final boolean hasMore()
	{
		int saved = position;
		boolean more = readSegment() != null;
		position = saved;
		return more;
	}

	final void setKeepQuotes( boolean keepQuotes )
	{
		this.keepQuotes = keepQuotes;
	}

	final void setTrimWhitespace( boolean trimWhitespace )
	{
		this.trimWhitespace = trimWhitespace;
	}

	final void setMode( BatchTerminator mode )
	{
		if (mode != null)
			this.mode = mode;
	}

	final void setInComment( boolean inComment )
	{
		this.inComment = inComment;
	}

	final void setLineCommentMarker( String marker )
	{
		lineCommentMarker = marker;
	}

	final void setKeepEmpty( boolean keepEmpty )
	{
		this.keepEmpty = keepEmpty;
	}

	/**
	 * Returns the next statement, or null at the end of the text. A statement without any code
	 * (only blanks or comments) between two terminators comes back with empty text, and only when
	 * empty ones are kept.
	 */
	final TextSegment readSegment()
	{
		int len = text.length();
		while (position < len)
		{
			int start = position;
			int end = -1;
			int next = len;
			boolean blockComment = inComment && start == 0;
			boolean hasCode = false;
			char quote = 0;
			String dollarTag = null;
			int depth = 0;
			int i = start;
			while (i < len)
			{
				char c = text.charAt( i );
				if (blockComment)
				{
					if (text.startsWith( "*/", i ))
					{
						blockComment = false;
						i++;
					}
				}
				else if (quote != 0)
				{
					if (c == quote)
						quote = 0;
				}
				else if (dollarTag != null)
				{
					if (text.startsWith( dollarTag, i ))
					{
						i += dollarTag.length() - 1;
						dollarTag = null;
					}
				}
				else if (lineCommentMarker != null && text.startsWith( lineCommentMarker, i ))
				{
					int eol = text.indexOf( '\n', i );
					i = eol < 0 ? len - 1 : eol - 1;
				}
				else if (text.startsWith( "/*", i ))
				{
					blockComment = true;
					i++;
				}
				else if (depth == 0 && (i == 0 || text.charAt( i - 1 ) == '\n') && isTerminatorLine( i ))
				{
					end = i;
					int eol = text.indexOf( '\n', i );
					next = eol < 0 ? len : eol + 1;
					break;
				}
				else if (c == '\'' || c == '"' || c == '`')
				{
					quote = c;
					hasCode = true;
				}
				else if (c == '$' && (dollarTag = dollarTagAt( i )) != null)
				{
					i += dollarTag.length() - 1;
					hasCode = true;
				}
				else if (c == '(' || c == '{' || c == '[')
				{
					depth++;
					hasCode = true;
				}
				else if (c == ')' || c == '}' || c == ']')
				{
					depth = Math.max( 0, depth - 1 );
					hasCode = true;
				}
				else if (c == ';' && depth == 0)
				{
					end = i + 1;
					next = i + 1;
					hasCode = true;
					break;
				}
				else if (!Character.isWhitespace( c ))
					hasCode = true;
				i++;
			}
			if (end < 0)
				end = len;
			position = next;
			if (trimWhitespace)
				while (start < end && Character.isWhitespace( text.charAt( start ) ))
					start++;
			if (hasCode)
				return new TextSegment( text.substring( start, end ), start, end );
			// Blanks after the last statement are no statement of their own.
			if (keepEmpty && end < len)
				return new TextSegment( "", start, end );
		}
		return null;
	}

	/** True when the line starting at offset holds nothing but the batch terminator. */
	private boolean isTerminatorLine( int offset )
	{
		int eol = text.indexOf( '\n', offset );
		String line = text.substring( offset, eol < 0 ? text.length() : eol ).trim();
		return mode.isRegex() ? line.equalsIgnoreCase( mode.getText() ) : line.equals( mode.getText() );
	}

	/** The opening $tag$ of a dollar-quoted text at the offset, or null. */
	private String dollarTagAt( int offset )
	{
		int i = offset + 1;
		while (i < text.length() && (Character.isLetterOrDigit( text.charAt( i ) ) || text.charAt( i ) == '_'))
			i++;
		return i < text.length() && text.charAt( i ) == '$' ? text.substring( offset, i + 1 ) : null;
	}
}
