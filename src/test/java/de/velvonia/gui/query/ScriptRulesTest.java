/*
 * Checks the query editor's script rules with JUnit. Scripts are split into statements, and caret
 * offsets are mapped to the statement they fall in. $$name$$ placeholders are found and then
 * replaced with edited values. Table names are offered as completions from a live H2 connection.
 * The commands helper gives each call a fresh parser from ParserFactory and trims every command,
 * so the expected lists can ignore surrounding whitespace.
 */
package de.velvonia.gui.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.core.ConnectionDetail;
import de.velvonia.gui.controls.LineAwareTextArea;

import java.sql.Connection;
import java.sql.DriverManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.text.PlainDocument;

import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.junit.jupiter.api.Test;

/**
 * The rules the query editor runs scripts by: statement splitting and $$variable$$ substitution.
 */
class ScriptRulesTest
{
	/**
	 * A new parser per call carries no state from an earlier script; setScript runs before
	 * getCommands reads the result.
	 */
	private static List<String> commands( String script )
	{
		SegmentParser parser = ParserFactory.createParser();
		parser.setScript( script );
		return parser.getCommands().stream().map( h -> h.text.trim() ).collect( Collectors.toList() );
	}

	@Test
	void scriptSplitsAtGoLinesAndSemicolonsOutsideQuotesCommentsAndBodies()
	{
		// Traced through: the "go" line ends "select 1". Semicolons inside single quotes, double
		// quotes and the -- comment do not split, so the insert runs up to the lone ";". The block
		// comment hides its ";" and GO. The $$ body and the { } body keep their inner semicolons.
		String script = "select 1\ngo\n\n  GO  \ninsert into t values ('a;b', \"x;y\") -- c;d\n;"
		        + "/* e;\nGO\n */ select 2;\ncreate function f() returns int as $$ begin; end $$;\n"
		        + "create procedure p() { set a = 1; }\nGO\n";
		// The blank line and the second GO line add no empty entry, so the expected list holds
		// exactly five commands.
		assertEquals( List.of( "select 1", "insert into t values ('a;b', \"x;y\") -- c;d\n;",
		        "/* e;\nGO\n */ select 2;", "create function f() returns int as $$ begin; end $$;",
		        "create procedure p() { set a = 1; }" ), commands( script ) );
		// A word merely ending in GO, or GO inside a line, does not split.
		assertEquals( List.of( "select ago from t where x = 'GO'\n  and y = 1" ), commands( "select ago from t where x = 'GO'\n  and y = 1\nGO" ) );
	}

	@Test
	void caretSelectsItsStatementAndOffsetsAreRelativeToIt()
	{
		SegmentParser parser = ParserFactory.createParser();
		String script = "select 1;\n\nselect 22\nGO\n";
		parser.parse( script );
		// Offset 3 lies inside "select 1;", which spans offsets 0 to 8.
		assertEquals( "select 1;", parser.getStatementAt( 3 ).text );
		// Right after the semicolon the caret still belongs to its statement.
		assertEquals( "select 1;", parser.segmentAt( 9 ).text );
		// "select 1;\n\n" is 11 characters, so second is 11.
		int second = script.indexOf( "select 22" );
		assertEquals( "select 22", parser.getCommandAt( second + 8 ).text );
		// The position is the offset minus the statement start: 19 - 11 = 8.
		assertEquals( 8, parser.getPositionInStatement( second + 8 ) );
		// The second segment starts at 11, on its first character, not at 9 right after the
		// semicolon, so the blank lines between statements are skipped.
		assertEquals( second, parser.segmentStart( parser.findSegmentIndex( second + 2 ) ) );
		// Past the last statement there is none.
		assertNull( parser.getStatementAt( script.length() ).text );
	}

	@Test
	void variablesAreFoundOutsideQuotesAndReplacedWithTheEnteredValue()
	{
		// Raw map filled by findVariables, keyed by variable name with Variable values.
		Map found = new HashMap();
		VariableDialog dialog = new VariableDialog( found, new PlainDocument() );
		// "limit||10" carries a default after "||"; the quoted '$$text$$' is to be ignored.
		StringBuffer sql = new StringBuffer( "select * from t where a = $$id$$ and b = $$limit||10$$ and c = '$$text$$'" );
		dialog.findVariables( sql );
		assertEquals( 2, found.size() );
		assertEquals( "10", ((Variable) found.get( "limit" )).value );
		// A variable without a default starts with the text "(null)".
		assertEquals( "(null)", ((Variable) found.get( "id" )).value );

		((Variable) found.get( "id" )).value = "7";
		((Variable) found.get( "limit" )).value = "20";
		// replace uses the edited values and leaves the quoted placeholder untouched.
		assertEquals( "select * from t where a = 7 and b = 20 and c = '$$text$$'", VariableSubstitutor.replace( sql, found ) );
	}

	@Test
	void completionAfterFromAndABlankOffersTheTables() throws Exception
	{
		// The in-memory database lives only while this connection is open inside the try block.
		try (Connection con = DriverManager.getConnection( "jdbc:h2:mem:completion" ))
		{
			con.createStatement().execute( "create table person(id int)" );
			LineAwareTextArea area = new LineAwareTextArea();
			area.setText( "select * from " );
			// "select * from " is 14 characters, so the caret sits after the blank that follows
			// FROM.
			area.setCaretPosition( 14 );
			// The provider reaches the database through this document property, not through the
			// text area itself.
			area.getDocument().putProperty( "CONNECTION", new ConnectionDetail( "t", con ) );
			List<?> offered = new SqlCompletionProvider( new DefaultCompletionProvider() ).getCompletions( area );
			// H2 stores the unquoted name person as PERSON. The offered list is printed if the
			// check fails.
			assertTrue( offered.stream().anyMatch( c -> c instanceof TableCompletion && "PERSON".equals( ((TableCompletion) c).getReplacementText() ) ), String.valueOf( offered ) );
		}
	}
}
