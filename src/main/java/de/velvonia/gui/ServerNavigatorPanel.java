/*
 * Lays out the server navigator as a vertical split. The top holds the navigator tree in a scroll
 * pane under a slim toolbar. The bottom is a titled connection-details panel with a scrolled text
 * area. The tree, toolbar and text area are public so other code can fill and query them.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.ServerNavigatorTree;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

final class ServerNavigatorPanel
	extends JPanel
{
	private JSplitPane splitPane = new JSplitPane();
	private JXTitledPanel detailsPanel = new JXTitledPanel();
	private JXPanel navigatorPanel = new JXPanel();
	private JScrollPane treeScroll = new JScrollPane();
	public ServerNavigatorTree navigator = new ServerNavigatorTree();
	public JToolBar toolBar = new JToolBar();
 	private JScrollPane detailsScroll = new JScrollPane();
	public JTextArea detailsText = new JTextArea();

	public ServerNavigatorPanel()
	{
		super();
		this.setPreferredSize( null );
		this.setLayout( new BorderLayout() );
		splitPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
		// Extra height goes 90% to the tree and 10% to the details: growing the window by 100 px
		// adds 90 px on top and 10 px below.
		splitPane.setResizeWeight( 0.9 );

		detailsPanel.setTitle( "Connection details" );
		detailsPanel.setContentContainer( detailsScroll );

		splitPane.setBottomComponent( detailsPanel );

		navigatorPanel.setLayout( new BorderLayout() );

		treeScroll.setViewportView( navigator );

		navigatorPanel.add( treeScroll, BorderLayout.CENTER );

		toolBar.setRollover( true );

		toolBar.setBorder( null );
		// Setting all three sizes keeps the toolbar 20 px tall; in the NORTH slot BorderLayout
		// still stretches it to full width.
		toolBar.setMaximumSize( new Dimension( 10, 20 ) );
		toolBar.setMinimumSize( new Dimension( 10, 20 ) );
		toolBar.setPreferredSize( new Dimension( 10, 20 ) );
		navigatorPanel.add( toolBar, BorderLayout.NORTH );

		splitPane.setTopComponent( navigatorPanel );

		this.add( splitPane, BorderLayout.CENTER );

		detailsText.setColumns( 20 );
		detailsText.setRows( 5 );
		detailsScroll.setViewportView( detailsText );

	}
}
