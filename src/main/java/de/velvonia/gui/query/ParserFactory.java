package de.velvonia.gui.query;

final class ParserFactory
{
	public static ParserFactory getInstance()
	{
		return instance;
	}

	/** The shared instance is built when the class loads; both names only make sure of that. */
	public static void initialize()
	{
		getInstance();
	}

	public static void ensureInitialized()
	{
		getInstance();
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
