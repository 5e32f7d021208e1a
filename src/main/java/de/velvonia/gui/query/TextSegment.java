package de.velvonia.gui.query;

import workbench.util.StringUtil;

/**
 * Text span with start and end offsets; the stored text is right-trimmed, but the offsets are not
 * adjusted.
 */
final class TextSegment
{
	// public

	public TextSegment( String segmentText, int start, int end )
	{
		this( segmentText, start, end, -1 );
	}

	/** Sets a start that replaces the segment's own start, unless both are equal. */
	public final void setStartOverride( int _start )
	{
		if (_start != start)
			startOverride = _start;
	}

	/** Returns the segment text, right-trimmed. */
	public final String getText()
	{
		return text;
	}

	public final int getEffectiveStart()
	{
		// -1 means no override was set, so the segment's own start applies.
		if (startOverride != -1)
			return startOverride;
		return start;
	}

	public final int getStart()
	{
		return start;
	}

	public final int getEnd()
	{
		return end;
	}

	@Override
	public final String toString()
	{
		return text;
	}


	// private

	private TextSegment( String segmentText, int start, int end, int startOverride )
	{
		text = segmentText;
		text = StringUtil.rtrim( text );
		this.start = start;
		this.end = end;
	}

	private String	text			= null;
	private int		start;
	private int		end;
	private int		startOverride	= -1;
}
