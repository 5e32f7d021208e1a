package de.velvonia.gui.query;

final class ParserFactory
{
	public static ParserFactory getInstance()
	{
		return instance;
	}

	/**
	 * Each call builds a new parser, independent of the shared instance.
	 */
	public static SegmentParser createParser()
	{
		return new TextSegmentParser();
	}

	private static ParserFactory	instance	= new ParserFactory();

	private ParserFactory()
	{
	}
}
