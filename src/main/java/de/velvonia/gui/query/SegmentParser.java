package de.velvonia.gui.query;

import java.util.List;

/**
 * Splits a script into its statements (segments) and maps editor offsets to them. The default
 * methods are the names the callers use for the same operations.
 */
interface SegmentParser
{
	void setText( String text );

	/** The statement at the offset; its text is null when no statement contains the offset. */
	StringHolder getSegment( int offset );

	/** All statements as StringHolders, in script order. */
	List getAllSegments();

	int getSegmentStart( int segIdx );

	int getSegmentEnd( int segIdx );

	int findSegmentIndex( int offset );

	/** The offset relative to the start of the statement that contains it. */
	int toSegmentOffset( int offset );

	default void parse( String text )
	{
		setText( text );
	}

	default void setScript( String text )
	{
		setText( text );
	}

	default StringHolder segmentAt( int offset )
	{
		return getSegment( offset );
	}

	default StringHolder getCommandAt( int offset )
	{
		return getSegment( offset );
	}

	default StringHolder getStatementAt( int offset )
	{
		return getSegment( offset );
	}

	/** The statements to run: all segments but the empty ones. */
	default List<StringHolder> getSegments()
	{
		List<StringHolder> segments = getAllSegments();
		segments.removeIf( h -> h.text == null || h.text.trim().isEmpty() );
		return segments;
	}

	default List<StringHolder> getCommands()
	{
		return getSegments();
	}

	default int segmentStart( int segIdx )
	{
		return getSegmentStart( segIdx );
	}

	default int segmentEnd( int segIdx )
	{
		return getSegmentEnd( segIdx );
	}

	default int getPositionInStatement( int offset )
	{
		return toSegmentOffset( offset );
	}
}
