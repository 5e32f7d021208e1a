/*
 * Turns a query's execution plan into a tree of modules, loops and index reads and puts it into a
 * PlanView; when building the tree throws, it renders an HTML page with headed sections instead.
 * showExecutionPlan fetches the plan through the connection manager, parses it into PlanNode
 * children and handles each child by its kind, while buildLoopNodes and createNode split the text
 * on "For each row:" and "Read" into nested nodes. Selecting an IndexNode starts a
 * SelectivityWorker, which reads the node label on a background thread, fills the index and
 * selectivity tables and then shows the tabs. The Matcher kept in moduleMatcher is reused across
 * appendIndentedText calls.
 */
package de.velvonia.gui.plan;

import de.velvonia.core.xml.PlanNode;
import de.velvonia.core.xml.PlanParser;
import de.velvonia.core.xml.PlanParserFactory;
import de.velvonia.core.xml.PlanReader;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class PlanTreeController
{
	private PlanView view;
	private Connection connection;
	private Server server;
	private String schemaName;
	private Matcher moduleMatcher;
	/**
	 * Static, so every controller shares this one model; resetView installs it so the tree shows
	 * only a single empty root.
	 */
	private static final DefaultTreeModel emptyModel = new DefaultTreeModel( new DefaultMutableTreeNode( "" ) );

	/**
	 * Creates a new <code>PlanTreeController</code> instance.
	 * 
	 * @param serverIn server configuration
	 * @param schemaIn name used for all plan and selectivity queries
	 * @param viewIn the view to be controlled
	 * @param connectionIn database connection to use
	 */
	public PlanTreeController( final Server serverIn, final String schemaIn, final PlanView viewIn, final Connection connectionIn )
	{
		super();
		this.view = viewIn;
		this.connection = connectionIn;
		this.server = serverIn;
		this.schemaName = schemaIn;

		// Every selection change in the tree ends up in onSelectionChanged.
		this.view.tree.addTreeSelectionListener( new TreeSelectionHandler( this ) );
	}

	/**
	 * selection changed
	 */
	void onSelectionChanged()
	{
		final TreePath selectionPath =
			this.view.tree.getSelectionPath();

		// A null path means nothing is selected, so there is nothing to load.
		if ( null == selectionPath )
			return;

		final DefaultMutableTreeNode lastPathComponent =
			(DefaultMutableTreeNode) selectionPath.getLastPathComponent();

		final boolean isIndex =
			lastPathComponent instanceof IndexNode;

		try
		{
			// Only index nodes have selectivity data; selecting any other node leaves the right
			// side of the split pane unchanged.
			if ( isIndex )
			{
				final SwingWorker<?, ?> worker =
					new SelectivityWorker( this, lastPathComponent );

				// The queries run on the worker thread so the event thread is not blocked while
				// the result sets load.
				worker.execute();
			}
		}
		catch ( final Exception e )
		{
			ErrorDialogHandler.showException( e );
		}
	}

	/**
	 * Runs on the worker thread and expects the label to hold a bracketed schema.table.index
	 * triple, as createNode builds it; e.g. "Read index map [S.T.IDX]" gives bracket content
	 * "S.T.IDX", schema "S", table "T" and index "IDX". A label without both brackets makes
	 * substring throw, and the worker shows that exception.
	 */
	private void loadSelectivity( final DefaultMutableTreeNode lastPathComponent ) throws Exception
	{
		final String name =
			lastPathComponent.toString();

		final String bracketContent =
			name.substring( name.indexOf( "[" ) + 1, name.indexOf( "]" ) );

		final String tableName =
			bracketContent.substring( 0, bracketContent.lastIndexOf( '.' ) );

		final String schemaName0 =
			tableName.substring( 0, tableName.indexOf( '.' ) );

		final String tableName2 =
			tableName.substring( tableName.lastIndexOf( '.' ) + 1 );

		final String indexName =
			bracketContent.substring( bracketContent.lastIndexOf( '.' ) + 1 );

		// For IDKEY the three queries are skipped, and the tabs are shown with whatever they held
		// before.
		if ( !"IDKEY".equals( indexName ) )
		{
			final ResultSet indexResultSet =
				MainController.getInstance()
					.getConnectionManager()
					.getIntersystemsIndexes2( this.server, this.schemaName, schemaName0, tableName2 );

			this.view.indexesPanel.setResultSet( indexResultSet );

			// Each result set is closed right after its panel receives it, so the panel has to
			// read what it needs before setResultSet returns.
			indexResultSet.close();

			final ResultSet resultSetSaved =
				MainController.getInstance()
					.getConnectionManager()
					.getManager( this.server )
					.getFieldSelectivity_Saved( this.schemaName, schemaName0, tableName2 );

			this.view.currentPanel.setResultSet( resultSetSaved );

			resultSetSaved.close();

			final ResultSet resultSetCalculated =
				MainController.getInstance()
					.getConnectionManager()
					.getManager( this.server )
					.getFieldSelectivity_Calculate( this.schemaName, schemaName0, tableName2 );

			this.view.calculatedPanel.setResultSet( resultSetCalculated );

			resultSetCalculated.close();
		}

		// Swapping in the tabs changes the component tree, so it is posted to the event thread
		// instead of being done on the worker.
		SwingUtilities.invokeLater( () -> this.view.setRightComponent( this.view.tabs ) );
	}

	/**
	 * Shows the execution plan of the given SQL statement.
	 * 
	 * @param sql the SQL statement
	 */
	public final void showExecutionPlan( final String sql )
	{
		try
		{
			// Null or blank SQL leaves the view as it is.
			if ( sql == null || sql.trim().length() == 0 )
			{
				return;
			}

			// Switches to the tree first; on its first call showHtml also creates htmlPane, which
			// the setText calls below rely on.
			this.view.showHtml( false );

			String planString =
				MainController.getInstance()
					.getConnectionManager()
					.getManager( this.server )
					.getExecutionPlan( this.connection, this.schemaName, sql );

			// An empty plan gets a short HTML notice followed by the SQL instead of a tree.
			if ( planString == null || planString.trim().length() == 0 )
			{
				final StringBuilder s = new StringBuilder( "<HTML>" );

				s.append( " execution plan is empty<br/>:" );
				s.append( "<br/><br/><br/><br/><br/><br/><br/>" );

				PlanTreeController.appendHeader( s, "SQL", "#" + Color.GRAY.getRGB() );

				s.append( "<h4><ul><li><pre>" ).append( sql ).append( "</pre></li></ul></h4>" );
				s.append( "</HTML>" );
				this.view.showHtml( true );

				try
				{
					this.view.htmlPane.setText( s.toString() );
				}
				catch ( final Exception e )
				{
					e.printStackTrace();
				}

				return;
			}

			try
			{
				final PlanParser parser = PlanParserFactory.newParser();
				final PlanReader reader = PlanReader.fromString( planString );
				parser.setReader( reader );

				// The top node's children are the plan sections, and the loop below handles each
				// one by its kind.
				final PlanNode topNode = (PlanNode) parser.parse();

				final Iterator<?> it = new EnumerationIterator( topNode.getChildren() );

				final Map<String, String> moduleLookupTable = new HashMap<String, String>();

				final DefaultMutableTreeNode mainModuleNode = new ExecPlanNode( "Main Module" );

				DefaultTreeModel treeModel = new DefaultTreeModel( mainModuleNode );
				// The new model is set before any nodes are added, and rows are expanded only
				// after the loop.
				this.view.tree.setModel( treeModel );

				while ( it.hasNext() )
				{
					PlanNode planNode = (PlanNode) it.next();

					String kind = planNode.getKind();

					if ( "sql".equals( kind ) )
					{
						mainModuleNode.add( new DefaultMutableTreeNode( "SQL: " + planNode.getText() ) );
					}
					else if ( "cost".equals( kind ) )
					{
						mainModuleNode.add( new InformationNode( "Relative cost: " + planNode.getAttribute( "value", "" ) ) );
					}
					else if ( kind != null && kind.startsWith( "module" ) )
					{
						// Each module becomes its own subtree under the main node, with its loops
						// built from the module's text.
						String moduleName = planNode.getAttribute( "name", "" );
						moduleLookupTable.put( moduleName, planNode.getText() );
						ExecPlanNode moduleNode = new ExecPlanNode( "Module " + moduleName );

						buildLoopNodes( planNode.getText(), moduleNode );

						mainModuleNode.add( moduleNode );
					}
					else if ( planNode.getKind() == null )
					{
						// A section without a kind holds the main query: the part before the first
						// "For each row:" is split on "Read" into sibling nodes. If the text lacks
						// that marker, substring throws and the HTML fallback is used.
						String text = planNode.getText();
						int forIndex = text.indexOf( "For each row:" );
						String main = text.substring( 0, forIndex );
						String[] split = main.split( "Read" );
						DefaultMutableTreeNode node = null;
						for ( int i = 0; i < split.length; i++ )
						{
							String tmp = split[i];

							tmp = tmp.trim();

							if ( tmp.length() == 0 )
								continue;

							node = createNode( tmp );

							mainModuleNode.add( node );
						}

						// The loops start under the last node created from the part before the
						// first marker.
						buildLoopNodes( text.substring( forIndex ), node );
					}
				}

				// getRowCount grows as rows expand, so the loop also reaches descendants that
				// earlier expansions have just made visible.
				for ( int i = 0; i < this.view.tree.getRowCount(); i++ )
				{
					this.view.tree.expandRow( i );
				}

				// The raw plan text is also put into the HTML pane, although the tree stays
				// visible.
				this.view.htmlPane.setText( planString );
			}
			catch ( final Exception e )
			{
				// Any parse or tree-building failure falls back to the HTML rendering of the same
				// plan.
				e.printStackTrace();
				this.view.showHtml( true );

				try
				{
					this.view.htmlPane.setText( buildPlanHtml( planString, sql ) );
				}
				catch ( final Exception e1 )
				{
					e1.printStackTrace();
				}
			}
		}
		catch ( Exception e )
		{
			ErrorDialogHandler.showException( e );
		}
	}

	/**
	 * Parses the plan again and renders sections in a fixed order: the third child as the main
	 * plan, then each module, subquery and expression, then the cost and the SQL. It returns an
	 * empty string when that third child has a kind; on any exception it returns a notice holding
	 * the raw plan and the SQL.
	 */
	private String buildPlanHtml( final String planString, final String sql )
	{
		try
		{
			final StringReader r =
				new StringReader( planString );

			final PlanParser parser =
				PlanParserFactory.newParser();

			parser.setReader( new PlanReader( r ) );

			final PlanNode topNode =
				(PlanNode) parser.parse();

			final StringBuilder s =
				new StringBuilder( "<HTML>" );

			final Vector<?> other =
				topNode.getChildVector();

			final PlanNode va =
				(PlanNode) other.get( 2 );

			final String kind =
				va.getKind();

			if ( null != kind )
				return "";

			PlanTreeController.appendHeader( s, "Executionplan", "#" + Color.GRAY.getRGB() );

			this.appendIndentedText( s, va.getText() );

			Vector<?> moduleVector;

			moduleVector =
				topNode.findChildren( "module" );

			for ( int i = 0; i < moduleVector.size(); i++ )
			{
				final PlanNode tmp =
					(PlanNode) moduleVector.elementAt( i );

				final String text =
					tmp.getText();

				final String name =
					tmp.getAttribute( "name", "" );

				final String moduleHeader = "Module " + name;

				PlanTreeController.appendHeader( s, moduleHeader, "#FFFF99" );

				this.appendIndentedText( s, text );
			}

			moduleVector =
				topNode.findChildren( "Subquery" );

			for ( int i = 0; i < moduleVector.size(); i++ )
			{
				final PlanNode tmp =
					(PlanNode) moduleVector.elementAt( i );

				final String text =
					tmp.getText();

				final String subQueryHeader = "Subquery";
				PlanTreeController.appendHeader( s, subQueryHeader, "#C0C0C0" );

				this.appendIndentedText( s, text );
			}

			moduleVector =
				topNode.findChildren( "expression" );

			for ( int i = 0; i < moduleVector.size(); i++ )
			{
				final PlanNode tmp =
					(PlanNode) moduleVector.elementAt( i );

				final String text =
					tmp.getText();

				String header = "Expression";
				PlanTreeController.appendHeader( s, header, "#7FFFD4" );

				this.appendIndentedText( s, text );
			}

			moduleVector =
				topNode.findChildren( "cost" );

			String cost =
				"unknown";

			// The cost is shown only when there is exactly one cost child; with none or several it
			// stays "unknown".
			if ( 1 == moduleVector.size() )
			{
				final PlanNode costNode =
					(PlanNode) moduleVector.get( 0 );

				cost = costNode.getAttribute( "value", "" );
			}

			PlanTreeController.appendHeader( s, "Cost value", "#" + Color.GRAY.getRGB() );
			s.append( "<h4><ul><li>" ).append( cost ).append( "</li></ul></h4>" );

			PlanTreeController.appendHeader( s, "SQL", "#" + Color.GRAY.getRGB() );
			s.append( "<h4><ul><li><pre>" ).append( sql ).append( "</pre></li></ul></h4>" );
			s.append( "</HTML>" );

			return s.toString();
		}
		catch ( final Exception e )
		{
			final StringBuilder s =
				new StringBuilder( "<HTML>" );

			s.append( "unable to parse execution plan<br/>:" + planString );
			s.append( "<br/><br/><br/><br/><br/><br/><br/>" );

			PlanTreeController.appendHeader( s, "SQL", "#" + Color.GRAY.getRGB() );

			s.append( "<h4><ul><li><pre>" ).append( sql ).append( "</pre></li></ul></h4>" );
			s.append( "</HTML>" );
			return s.toString();
		}
	}

	/**
	 * Turns indented plan text into nested HTML lists and links each "module X" mention to its
	 * section. The match "module A" gives substring(6) " A" and the href "#Module A", which equals
	 * the NAME that appendHeader writes for the header "Module A", so scrollToReference in
	 * HyperlinkHandler finds it.
	 */
	private void appendIndentedText( final StringBuilder s, final String input )
	{
		String text =
			input;

		// The pattern is compiled once; later calls only reset the matcher to the new text.
		if ( null == this.moduleMatcher )
		{
			this.moduleMatcher =
				Pattern.compile( "module [A-Z]" ).matcher( text );
		}
		else
		{
			this.moduleMatcher.reset( text );
		}

		final Matcher m =
			this.moduleMatcher;

		while ( m.find() )
		{
			final String match =
				m.group();

			text =
				text.replaceAll( match, "<a href=\"#Module" + match.substring( 6 ) + "\">" + match + "</a>" );
		}

		final String[] split =
			text.split( "\n" );

		s.append( "<h4>" );
		s.append( "<ul><li>" );

		// Each line's level is compared with the next line's level: if the next line is deeper, a
		// nested list opens after this line, and if it is shallower, one list closes.
		int lastLevel =
			PlanTreeController.indentLevel( split[ 0 ] );

		for ( int i = 0; i < split.length; i++ )
		{
			int currentLevel =
				lastLevel;

			if ( i < split.length - 1 )
			{
				currentLevel =
					PlanTreeController.indentLevel( split[ i + 1 ] );
			}

			if ( currentLevel > lastLevel )
			{
				// A line that ends in a colon and opens a deeper level gets two line breaks before
				// it.
				if ( split[ i ].trim().endsWith( ":" ) )
				{
					s.append( "<br><br>" ).append( split[ i ] ).append( "\n" );
				}
				else
				{
					s.append( split[ i ] ).append( "\n" );
				}

				s.append( "</li><ul><li>" );
			}
			else if ( currentLevel < lastLevel )
			{
				s.append( split[ i ] ).append( "\n" );
				s.append( "</li></ul><li>" );
			}
			else
			{
				s.append( split[ i ] ).append( "\n" );
			}

			lastLevel =
				currentLevel;
		}

		// Closes one list per level still open; indentLevel never returns less than 1, so at least
		// one </ul> is written.
		for ( int i = 0; i < lastLevel; i++ )
		{
			s.append( "</ul>" );
		}

		s.append( "</h4>" );
	}

	/**
	 * Counts only leading spaces, four per level, starting at level 1: 0 to 3 spaces give 1 and 8
	 * spaces give 3. Any other character, including a tab, ends the count.
	 */
	private static int indentLevel( final String t )
	{
		int count =
			0;

		while ( count < t.length() )
		{
			final char c =
				t.charAt( count );

			if ( ' ' != c )
				break;

			count++;
		}

		return ( count / 4 ) + 1;
	}

	/**
	 * Writes an anchor whose name is "#" plus the header, then a one-row table showing the header
	 * in bold on the given background colour.
	 */
	private static void appendHeader( final StringBuilder s, final String header, final String color )
	{
		s.append( "<P>\n" );
		s.append( "<A NAME=\"#" ).append( header ).append( "\"></A>\n" );
		s.append( "<TABLE BORDER=\"1\" WIDTH=\"100%\" CELLPADDING=\"3\" CELLSPACING=\"0\" SUMMARY=\"\">\n" );
		s.append( "<TR BGCOLOR=\"" ).append( color ).append( "\" CLASS=\"TableHeadingColor\">\n" );
		s.append( "<TH ALIGN=\"left\" COLSPAN=\"2\"><FONT SIZE=\"+2\">\n" );
		s.append( "<B>" ).append( header ).append( "</B></FONT></TH>\n" );
		s.append( "</TR>\n" );
		s.append( "</TABLE>\n" );
		s.append( "</P>\n" );
	}

	/**
	 * Each chunk between "For each row:" markers becomes a repeat node nested under the previous
	 * one, so the loops form a chain rather than siblings, and each "Read" piece in a chunk
	 * becomes a child made by createNode. For example, "For each row: Read A For each row: Read B"
	 * gives root, then loop(A), then loop(B), because Scanner skips the leading delimiter.
	 */
	private void buildLoopNodes( final String text, final DefaultMutableTreeNode root )
	{
		final Scanner sc =
			new Scanner( text );

		sc.useDelimiter( "For each row:" );

		DefaultMutableTreeNode lastNode =
			root;

		while ( sc.hasNext() )
		{
			final String tmpString =
				sc.next();

			final DefaultMutableTreeNode tmpNode =
				new DatabaseRepeatNode( "For each row:" );

			final String[] split =
				tmpString.split( "Read" );

			for ( final String tmp2 : split )
			{
				String tmp = tmp2;

				tmp = tmp.trim();

				if ( tmp.length() == 0 )
					continue;

				tmpNode.add( createNode( tmp ) );
			}

			lastNode.add( tmpNode );
			lastNode = tmpNode;
		}
	}

	/**
	 * A piece starting with "master map" or "index map" becomes an IndexNode labelled with the
	 * text up to the first comma in brackets, and every later comma part becomes a PlanActionNode
	 * child; any other piece becomes a bracketed PlanActionNode. For example, "index map S.T.I,
	 * using x" gives "Read index map [S.T.I]" with one child "using x".
	 */
	private DefaultMutableTreeNode createNode( String tmp )
	{
		DefaultMutableTreeNode n;

		if ( tmp.startsWith( "master map" ) )
		{
			final String[] moduleName =
				tmp.split( "," );

			final int indexOfPos =
				moduleName[ 0 ].indexOf( "master map" );

			final int beginIndex =
				indexOfPos + 10;

			if ( beginIndex != -1 )
			{
				final String modName =
					moduleName[ 0 ].substring( beginIndex ).trim();

				n =
					new IndexNode( this.server, "Read master map [" + modName + "]" );

				for ( int i = 1; i < moduleName.length; i++ )
				{
					n.add( new PlanActionNode( moduleName[ i ].trim() ) );
				}
			}
			else
			{
				n =
					new IndexNode( this.server, tmp );
			}
		}
		else if ( tmp.startsWith( "index map" ) )
		{
			final String[] moduleName =
				tmp.split( "," );

			final int indexOfPos =
				moduleName[ 0 ].indexOf( "index map" );

			final int beginIndex =
				indexOfPos + 9;

			if ( beginIndex != -1 )
			{
				final String modName =
					moduleName[ 0 ].substring( beginIndex ).trim();

				n =
					new IndexNode( this.server, "Read index map [" + modName + "]" );

				for ( int i = 1; i < moduleName.length; i++ )
				{
					String tmp2 = moduleName[ i ];

					tmp2 = tmp2.trim();

					n.add( new PlanActionNode( tmp2 ) );
				}
			}
			else
			{
				n =
					new IndexNode( this.server, tmp );
			}
		}
		else
		{
			n =
				new PlanActionNode( "[" + tmp + "]" );
		}

		return n;
	}

	/**
	 * Reset view to empty state
	 */
	public final void resetView()
	{
		// Installs the shared static model instead of building a new one, and clears the HTML pane
		// as well.
		this.view.tree.setModel( emptyModel );
		this.view.htmlPane.setText( "" );
	}

	/**
	 * Loads the selectivity grids of the selected index node off the event thread.
	 */
	static final class SelectivityWorker extends SwingWorker<Object, Object>
	{
		private final PlanTreeController controller;
		private final DefaultMutableTreeNode node;

		SelectivityWorker( final PlanTreeController controller, final DefaultMutableTreeNode node )
		{
			this.controller = controller;
			this.node = node;
		}

		/**
		 * Any failure is shown in an error dialog from this background thread, and null is always
		 * returned.
		 */
		@Override
		protected Object doInBackground()
		{
			try
			{
				this.controller.loadSelectivity( this.node );
			}
			catch ( final Exception e )
			{
				ErrorDialogHandler.showException( e );
			}
			return null;
		}
	}
}
