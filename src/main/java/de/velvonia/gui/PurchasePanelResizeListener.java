package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import de.velvonia.gui.actions.UrlAction;
import de.velvonia.gui.controls.CodeEditor;

import org.jdesktop.swingx.JXHyperlink;

/**
 * Puts the browser panel into the given panel once it has been resized.
 * If the feature is not available, a purchase link is shown instead.
 */
final class PurchasePanelResizeListener extends ComponentAdapter
{
	/**
	 * Panel that receives the browser panel or the purchase link; the frame passed to the
	 * constructor is not kept.
	 */
	private JPanel panel;

	/**
	 * Constructor, take the panel into which the browser panel will be placed
	 * 
	 * @param frame
	 * @param panel
	 */
	PurchasePanelResizeListener(MainFrame frame, JPanel panel)
	{
		this.panel = panel;		
	}

	/**
	 * In this method we will put the browser panel (or the purchase link) into this.panel
	 * After this we remove the ComponentListener again
	 * 
	 * @param _event the event for this call
	 */
	public final void componentResized(ComponentEvent _event)
	{
		// The feature check runs on the first resize, not at construction, so it uses the settings
		// as they are at that moment.
		boolean featureIsUnavailable = MainController.getInstance().cacheSettings.isEvaluation();
				
		if (featureIsUnavailable)
		{			
			// Show different Panel, showing HowTo Purchase Info
			JXHyperlink l = new JXHyperlink();
			l.setAction(new UrlAction(Messages.getFeatureUnavailableHtml(), "https://www.vendor.example/purchase/"));
			this.panel.setLayout(new BorderLayout());
			this.panel.add(l, BorderLayout.CENTER);			
			// Unregistering makes this one-shot; otherwise every later resize would add another
			// link.
			// the panel is already laid out, so the added component needs a new layout
			this.panel.revalidate();
			this.panel.removeComponentListener(this);
			return;
		}
		
		// The cast requires the welcome panel to be a BrowserPanel; any other type throws
		// ClassCastException here.
		BrowserPanel browserPanel = (BrowserPanel)MainController.getInstance().getWelcomePanel();
		FileTree localTree = browserPanel.tree;
		
		JToolBar toolbar = browserPanel.toolBar;
		CodeEditor viewer = browserPanel.viewer;
		
		// The instance is not kept; only its constructor's effects on tree, toolbar and viewer
		// matter.
		new FileTreeActions(localTree, toolbar, viewer);
		
		this.panel.setLayout(new BorderLayout());
		this.panel.add(browserPanel,BorderLayout.CENTER);
		// One-shot: unregistering stops later resizes from adding the browser panel again.
		// the panel is already laid out, so the added component needs a new layout
		this.panel.revalidate();
		this.panel.removeComponentListener(this);
	}
}
