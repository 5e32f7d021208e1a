package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Adds the editor panel to the given panel once that panel has been resized,
 * then removes itself as listener
 */
final class SingleComponentResizeListener extends ComponentAdapter
{
	/**
	 * Target panel; the frame passed to the constructor is not stored.
	 */
	private JPanel panel;
	
	/**
	 * Constructor --> set the panel into which the component will be added
	 * @param frame
	 * @param panel
	 */
	SingleComponentResizeListener(MainFrame frame, JPanel panel)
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
		JComponent c = MainController.getInstance().getEditorPanel();
		this.panel.setLayout(new BorderLayout());
		this.panel.add(c, BorderLayout.CENTER);
		// Unregistering after the first resize keeps the editor panel from being added again on
		// every later resize.
		// the panel is already laid out, so the added component needs a new layout
		this.panel.revalidate();
		this.panel.removeComponentListener(this);
	}
}
