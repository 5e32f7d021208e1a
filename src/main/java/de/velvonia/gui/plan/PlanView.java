/*
 * A horizontal split pane whose left side scrolls either the plan tree or a lazily created HTML
 * pane. Its right side stays empty until the controller puts there the tabs holding the index and
 * selectivity tables. The public fields are read and set directly by PlanTreeController and the
 * handlers.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.IconTreeCellRenderer;
import de.velvonia.gui.controls.ResultTablePanel;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public final class PlanView
	extends JSplitPane
{
	public JTree tree;
	public ResultTablePanel indexesPanel;
	private JScrollPane scrollPane;
	public JEditorPane htmlPane;
	public ResultTablePanel calculatedPanel;
	public ResultTablePanel currentPanel;
	public JTabbedPane tabs;

	public PlanView()
	{
		super();
		this.tree = new JTree( new DefaultMutableTreeNode() );
		this.indexesPanel = new ResultTablePanel();
		this.scrollPane = new JScrollPane( this.tree );
		this.calculatedPanel = new ResultTablePanel();
		this.currentPanel = new ResultTablePanel();
		this.tabs = new JTabbedPane();

		this.tree.setBorder( null );

		this.indexesPanel.setBorder( null );

		this.tabs.setBorder( null );

		this.scrollPane.setBorder( null );

		this.tabs.addTab( "Indexes", this.indexesPanel );
		this.tabs.addTab( "Current Selectivity", this.currentPanel );
		this.tabs.addTab( "Calculated Selectivity", this.calculatedPanel );

		setOrientation( JSplitPane.HORIZONTAL_SPLIT );
		setOneTouchExpandable( true );

		setLeftComponent( this.scrollPane );
		// The right side stays empty until the selectivity data of an index node has loaded.
		setRightComponent( null );
		// A resize weight of 1 gives all extra width to the left side.
		setResizeWeight( 1d );
		this.tree.setCellRenderer( new IconTreeCellRenderer() );
	}

	/**
	 * displays html if true
	 * otherwise it displays a tree
	 * 
	 * @param show true to display the HTML pane
	 */
	public final void showHtml( final boolean show )
	{
		final PlanView view = this;

		// htmlPane stays null until the first call, whatever the argument, so showHtml has to run
		// before any code uses htmlPane.
		if ( this.htmlPane == null )
		{
			this.htmlPane = new JEditorPane();
			this.htmlPane.setContentType( "text/html" );
			this.htmlPane.setEditable( false );
			this.htmlPane.addHyperlinkListener( new HyperlinkHandler( this ) );

			final Runnable task = new ScrollToTopTask( view );

			// Scroll the new pane to its top once the event queue is free
			SwingUtilities.invokeLater( task );

		}

		if ( show == true )
		{
			// The tree and the HTML pane share one scroll pane; only the viewport content is
			// swapped.
			this.scrollPane.setViewportView( this.htmlPane );
		}
		else
		{
			this.scrollPane.setViewportView( this.tree );
		}
	}
}
