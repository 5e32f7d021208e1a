package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Adds the component of the info panel to the given panel once that panel has been resized,
 * then removes itself as listener
 */
final class NestedComponentResizeListener extends ComponentAdapter
{
	private JPanel panel;
		
	/**
	 * Constructor --> set the panel into which the component will be added
	 * @param frame
	 * @param panel
	 */
	NestedComponentResizeListener(MainFrame frame, JPanel panel)
	{
		this.panel = panel;
	}
	
	
	/**
	 * In this method we will add the component into this.panel
	 * After this we remove the ComponentListener again
	 *  
	 * @param _event the event for this call
	 */
	public final void componentResized(ComponentEvent _event) 
	{
		HistoryController infoPanel = MainController.getInstance().getInfoPanel();
		// Only the info panel's content component is placed here, not the InfoPanel itself.
		JComponent c = infoPanel.getComponent();
		
		this.panel.setLayout(new BorderLayout());
		this.panel.add(c, BorderLayout.CENTER);
		// Unregistering after the first resize keeps the component from being added again each
		// time the panel is resized.
		// the panel is already laid out, so the added component needs a new layout
		this.panel.revalidate();
		this.panel.removeComponentListener(this);
	}	
}
