/*
 * Splits a text into segments and maps editor offsets onto them. setText stores the text and runs
 * tokenize, which configures a SegmentReader from this parser's settings and collects each
 * TextSegment it returns. The lookup methods tokenize lazily when no list exists yet. The class is
 * also its own iterator: startIteration rewinds it, and getAllSegments drains it into StringHolder
 * objects. With no external reader, as after the public constructor, iteration walks the stored
 * list.
 */
package de.velvonia.gui.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import workbench.util.StringUtil;

final class TextSegmentParser implements SegmentParser, Iterator
{

	// public

	@Override
	public final int findSegmentIndex( int offset )
	{
		// A negative offset or an empty list gives -1; a single segment matches any non-negative
		// offset, even one past its end.
		if (segments == null)
			tokenize();
		if (offset < 0)
			return -1;
		int size;
		if ((size = segments.size()) == 1)
			return 0;
		else if (size == 0)
			return -1;
		// Adjacent pairs are tested in turn. An offset inside the first segment of a pair returns
		// its index, and a gap before the second segment's end belongs to the second segment. E.g.
		// segments [0,10] and [12,20] with offset 11 return 1.
		for (int idx = 0; idx < size - 1; idx++)
		{
			TextSegment s1 = (TextSegment) segments.get( idx );
			TextSegment s2 = (TextSegment) segments.get( idx + 1 );
			if (s1.getEffectiveStart() <= offset   //
			        && s1.getEnd() >= offset)
				return idx;
			else if (offset > s1.getEnd() && offset < s2.getEnd())
				return idx + 1;
			else if (s1.getEnd() > offset && s2.getEffectiveStart() <= offset)
				return idx + 1;
		}
		TextSegment segment;
		// The last segment is tested on its own; an offset after its end returns -1.
		if ((segment = (TextSegment) segments.get( size - 1 )).getEffectiveStart() <= offset   //
		        && segment.getEnd() >= offset)
			return size - 1;
		return -1;
	}

	@Override
	public final int getSegmentStart( int segIdx )
	{
		if (segments == null)
			tokenize();
		if (segIdx >= 0 && segIdx < segments.size())
		{
			TextSegment seg = (TextSegment) segments.get( segIdx );
			return seg.getStart();
		}
		return -1;
	}

	@Override
	public final int getSegmentEnd( int segIdx )
	{
		if (segments == null)
			tokenize();
		if (segIdx >= 0 && segIdx < segments.size())
		{
			TextSegment seg = (TextSegment) segments.get( segIdx );
			return seg.getEnd();
		}
		return -1;
	}

	private final String getSegmentText( int segIdx )
	{
		if (segments == null)
			tokenize();

		TextSegment seg;
		if (segIdx >= 0 && segIdx < segments.size())
		{
			seg = (TextSegment) segments.get( segIdx );
			// The text is cut from the stored text by the segment's bounds and right-trimmed, so
			// trailing whitespace and line breaks are dropped.
			String text = this.text.substring( seg.getStart(), seg.getEnd() );
			return StringUtil.rtrim( text );
		}
		return null;
	}

	private final Iterator startIteration()
	{
		// Moves the cursor from -42, the not-started marker, to the first segment; an existing
		// list is reused, not rebuilt.
		position = 0;
		if (reader == null && segments == null)
			tokenize();
		else if (reader != null)
		{
			configure( reader );
			reader.reset();
		}
		return this;
	}


	// private

	private void configure( SegmentReader segmentReader_ )
	{
		segmentReader_.setKeepQuotes( keepQuotes );
		segmentReader_.setTrimWhitespace( trimWhitespace );
		segmentReader_.setMode( useCustomMode ? secondaryMode : mode );
		segmentReader_.setInComment( false );
		segmentReader_.setLineCommentMarker( lineCommentMarker );
		segmentReader_.setMode( useCustomMode ? secondaryMode : mode );
		// In custom mode empty segments are always dropped; otherwise keepEmpty decides.
		if (useCustomMode)
			segmentReader_.setKeepEmpty( false );
		else
			segmentReader_.setKeepEmpty( keepEmpty );
	}

	private void tokenize()
	{
		// Replaces any earlier list, so offsets always refer to the most recent text.
		segments = new ArrayList();
		SegmentReader segmentReader_ = new SegmentReader();
		configure( segmentReader_ );
		segmentReader_.setText( text );
		TextSegment segment_;
		while ((segment_ = segmentReader_.readSegment()) != null)
			segments.add( segment_ );
	}

	// implements Iterator

	@Override
	public final boolean hasNext()
	{
		if (position == -42)
			throw new IllegalStateException( "Iterator not initialized" );
		if (reader != null)
			return reader.hasMore();
		else if (position < segments.size())
			return true;
		else
			return false;
	}

	@Override
	public final Object next()
	{
		if (position == -42)
			throw new NoSuchElementException( "Iterator not initialized" );
		if (position == -42)
			throw new NoSuchElementException( "Iterator not initialized" );
		String toReturn;
		TextSegment segment_;
		if (this.reader != null)
		{
			segment_ = reader.readSegment();
			if (segment_ == null)
				return null;
			toReturn = segment_.getText();
		}
		else
		{
			segment_ = (TextSegment) segments.get( position );
			// Returns the raw substring untrimmed, unlike getSegment, which right-trims.
			toReturn = text.substring( segment_.getStart(), segment_.getEnd() );
			++position;
		}
		return toReturn;
	}

	@Override
	public final void remove()
	{
		// empty - remove not supported
	}

	// implements SegmentParser

	@Override
	public final List getAllSegments()
	{
		List segments_ = new ArrayList();
		Iterator itr = startIteration();
		while (itr.hasNext())
		{
			StringHolder holder = new StringHolder();
			holder.text = (String) itr.next();
			segments_.add( holder );
		}
		return segments_;
	}

	@Override
	public final void setText( String newText )
	{
		this.text = newText;
		tokenize();
	}

	@Override
	public final StringHolder getSegment( int offset )
	{
		// An offset matching no segment gives index -1, and the holder then carries null text.
		int segIdx = findSegmentIndex( offset );
		StringHolder holder = new StringHolder();
		holder.text = getSegmentText( segIdx );
		return holder;
	}

	/**
	 * The offset relative to the start of the segment that holds it. If no segment matches, the
	 * index is -1 and the offset comes back unchanged.
	 */
	@Override
	public final int toSegmentOffset( int offset )
	{
		int segIdx = findSegmentIndex( offset );
		return segIdx < 0 ? offset : offset - getSegmentStart( segIdx );
	}

	private ArrayList				segments		= null;
	private BatchTerminator			mode			= BatchTerminator.plainTerminator;
	private BatchTerminator			secondaryMode;
	/**
	 * -42 means not initialized; hasNext and next throw until startIteration sets it to 0.
	 */
	private int						position		= -42;

	private boolean					trimWhitespace	= true;
	private SegmentReader			reader			= null;
	private boolean					keepQuotes		= true;
	private boolean					keepEmpty		= true;
	private boolean					inComment		= false;
	private String					lineCommentMarker	= "--";
	private boolean					useCustomMode	= false;
	private String					text			= null;

	// constructor

	private TextSegmentParser( int INITIAL_ARRAY_SIZE )
	{

	}

	public TextSegmentParser()
	{
		this( 3000 );

		// New parsers default to regex terminator mode; custom mode stays off because no text or
		// secondary mode is set yet.
		mode = BatchTerminator.regexTerminator;
		secondaryMode = null;
		if (text != null && secondaryMode != null)
		{
			if (text != null)
			{
				useCustomMode = secondaryMode.endsWithTerminator( text );
				segments = null;
			}
		}
	}
}
