/*
 * Assembles the main application window. It has a toolbar on top and, at the bottom, a status bar
 * with a label, a hyperlink and a progress component. In the centre a MyDoggy tool window manager
 * hosts the docked tool windows and the tabbed content. The constructor registers the Scripts,
 * Server Navigator, Data Inspector and SQL History windows and the content listeners.
 * showDashboard must run before showTaskPane, which swaps the dashboard tab for a panel wrapping
 * the same dashboard above an HTML text pane. The other methods add, retitle, select and remove
 * content tabs by id, and save or restore the manager's layout through a file under the user's
 * home directory.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.NavigatorActions;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.license.PropertyEditorRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXStatusBar;
import org.netbeans.modules.progress.spi.SwingController;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.PersistenceDelegate;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowManager;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.plaf.MyDoggyContent;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;

public final class MainFrame extends JFrame
{
	
	/** The StatusBar of the main application window */
	private JXStatusBar statusBar = new JXStatusBar();

	/** text of the label in the main statusbar */
	JLabel statusLabel = new JLabel();

	/** Statusbar-Hyperlink */
	public JXHyperlink statusHyperlink = new JXHyperlink();

	/** JTree des Navigator */
	JTree navigationTree;

	/** Detailtextfeld des Navigators */
	JTextArea textArea;

	/** JToolbar des Navigator */
	JToolBar toolBar;

	/** Serverpanel mit Navigator */
	private ServerNavigatorPanel serverNavigator = new ServerNavigatorPanel();

	/** main menubar of the main frame */
	JMenuBar menuBar = new JMenuBar();

	/** The Maintoolbar on the north of the main application window */
	JToolBar mainToolBar = new JToolBar();

	/**
	 * Created by showTaskPane, this panel holds the dashboard in its centre and promoEditor at its
	 * bottom.
	 */
	private JPanel contentPanel;
	private JEditorPane promoEditor;
	/**
	 * Set by showDashboard and reused by showTaskPane, which moves it into contentPanel. Until
	 * showDashboard runs it is null.
	 */
	private JXPanel dashboardPanel;

	/**
	 * This manager both owns every tool window and content tab and is itself the centre component,
	 * added to the content pane at the end of the constructor.
	 */
	private ToolWindowManager toolWindowManager;

	/**
	 * Registered hidden in the constructor. showDataInspector opens it, and isDataInspectorVisible
	 * reports its state.
	 */
	private ToolWindow dataInspectorWindow = null;

	/**
	 * The steps run in order: menu bar, toolbar and status bar first, then the tool window manager
	 * with its windows, content settings and listeners, and finally the manager is added in the
	 * centre.
	 */
	MainFrame()
	{
		this.setJMenuBar(menuBar);
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(794, 549));
		this.setTitle("SQL Data Lens");

		// build maintoolbar
		this.add(mainToolBar, BorderLayout.PAGE_START);

		this.getContentPane().add(statusBar, BorderLayout.SOUTH);
		// FILL lets the status label take all the width left over by the hyperlink and the
		// progress slot, which is fixed at 400 px.
		JXStatusBar.Constraint c1 = new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL);
		statusBar.add(statusLabel, c1);

		JXStatusBar.Constraint c2 = new JXStatusBar.Constraint();
		statusBar.add(statusHyperlink, c2);

		JXStatusBar.Constraint c3 = new JXStatusBar.Constraint();
		c3.setFixedWidth(400);
		// The progress component comes from SwingController.getDefault and goes into the
		// fixed-width third slot.
		Component p = SwingController.getDefault().getVisualComponent();
		statusBar.add(p, c3);

		MyDoggyToolWindowManager myDoggyToolWindowManager = new MyDoggyToolWindowManager();
		toolWindowManager = myDoggyToolWindowManager;
		// This turns off MyDoggy's numbering of tool window buttons.
		toolWindowManager.getToolWindowManagerDescriptor().setNumberingEnabled(false);

		JPanel purchasePanel = new JPanel();
		// The Scripts window shows this initially empty panel. The listener is built with the
		// frame and the panel and is notified whenever the panel is resized, moved, shown or
		// hidden.
		PurchasePanelResizeListener resizeListener = new PurchasePanelResizeListener(this, purchasePanel);
		purchasePanel.addComponentListener(resizeListener);

		ToolWindow scriptsWindow = toolWindowManager.registerToolWindow("Scripts", "Scripts", IconManager.getIcon("script.png"), purchasePanel, ToolWindowAnchor.LEFT);
		DockedTypeDescriptor dockedTypeDescriptor = (DockedTypeDescriptor) scriptsWindow.getTypeDescriptor(ToolWindowType.DOCKED);
		// Only the descriptor for the docked mode is changed, so other modes keep their default
		// title bar.
		dockedTypeDescriptor.setIdVisibleOnTitleBar(false);
		scriptsWindow.setActive(true);

		// The frame keeps direct references to the navigator's tree, details text and toolbar, so
		// package code can reach them through the frame.
		navigationTree = serverNavigator.navigator;
		textArea = serverNavigator.detailsText;
		toolBar = serverNavigator.toolBar;

		ToolWindow mainWindow1 = toolWindowManager.registerToolWindow("Server Navigator", "Server Navigator", IconManager.getIcon("servers.png"),
		 serverNavigator, ToolWindowAnchor.LEFT);
		dockedTypeDescriptor = (DockedTypeDescriptor) mainWindow1.getTypeDescriptor(ToolWindowType.DOCKED);
		dockedTypeDescriptor.setIdVisibleOnTitleBar(false);
		mainWindow1.setActive(true);

		JPanel panel = new JPanel();

		SingleComponentResizeListener resizeListener3 = new SingleComponentResizeListener(this, panel);
		panel.addComponentListener(resizeListener3);

		// Data Inspector and SQL History are registered as available but not visible. Their anchor
		// buttons exist at the bottom, and the windows open only when made visible, for example by
		// showDataInspector.
		dataInspectorWindow = toolWindowManager.registerToolWindow("Data Inspector", "Data Inspector", IconManager.getIcon("datainspector.png"), panel, ToolWindowAnchor.BOTTOM);
		dataInspectorWindow.setVisible(false);
		dataInspectorWindow.setAvailable(true);

		JPanel historyPanel = new JPanel();
		NestedComponentResizeListener resizeListener1 = new NestedComponentResizeListener(this, historyPanel);
		historyPanel.addComponentListener(resizeListener1);
		ToolWindow historyWindow = toolWindowManager.registerToolWindow("SQL History", "SQL History", IconManager.getIcon("clock_history_frame.png"), historyPanel, ToolWindowAnchor.BOTTOM);

		historyWindow.setVisible(false);
		historyWindow.setAvailable(true);

		// set Properties for the Content Manager
		TabbedContentManagerUI contentManagerUI = (TabbedContentManagerUI) toolWindowManager.getContentManager().getContentManagerUI();
		// The cast on the previous line assumes the content UI is tabbed. setShowAlwaysTab keeps
		// the tab strip visible even when only one content, such as the lone dashboard, is
		// present.
		contentManagerUI.setShowAlwaysTab(true);
		
		// The listener receives the frame and is told when a content tab is about to be removed,
		// which allows it to refuse the removal.
		contentManagerUI.addContentManagerUIListener(new ContentRemovalVetoListener(this));

		ContentManager manager = toolWindowManager.getContentManager();
		// ContentTitleListener is notified when contents are added, removed or selected.
		manager.addContentManagerListener(new ContentTitleListener(this));

		// Add Swingcomponent to the frame
		this.getContentPane().add(myDoggyToolWindowManager, BorderLayout.CENTER);

	}

	/**
	 * Adds the dashboard under the id "TaskPane". showTaskPane later removes and re-adds that same
	 * id, and showContent selects it when given a null component.
	 */
	final void showDashboard(final NavigatorActions navigationTreeActions)
	{
		dashboardPanel = new NavigationPanel(navigationTreeActions);
		ContentManager manager = toolWindowManager.getContentManager();
		manager.addContent("TaskPane", "Dashboard", null, dashboardPanel);
	}

	/**
	 * Replaces the "TaskPane" tab with a "Task Pane" tab under the same id. It requires
	 * showDashboard to have run first, otherwise dashboardPanel is null when it is added to
	 * contentPanel.
	 */
	public final void showTaskPane()
	{
		ContentManager manager = toolWindowManager.getContentManager();
		Content t = toolWindowManager.getContentManager().getContent("TaskPane");

		// Removing the old content first frees the id "TaskPane" for the addContent call at the
		// end of this method.
		manager.removeContent(t);


		contentPanel = new JPanel();
		promoEditor = new JEditorPane();

		// The 20 px BorderLayout gaps separate the dashboard from the HTML pane placed below it.
		contentPanel.setLayout(new BorderLayout(20, 20));
		contentPanel.add(dashboardPanel, BorderLayout.CENTER);
		promoEditor.setEditable(false);
		promoEditor.setContentType("text/html");

		promoEditor
		 .setText("<html><body><form><div style='font-family: Arial;'><div style='text-align: center;'>You use the free SQL Data Lens Home Edition which has some limitation, e.g. max 1 registered Server in Server Navigator and only connections to localhost</div>"
		          + "<div style='text-align: center;'>Please visit <a href='https://www.vendor.example/feature-list/'>features</a> and read more about the features in the available SQL Data Lens editions.</div>"
		          + "<br>" + "<h2>Try before buy</h2>"
		          + "<hr>"
		          + "<div style='text-align: center;'>Test the unlimited Professional Edition for free without any limitations! No hidden costs. Risk free.</div>"
		          + "<div style='text-align: center;'>Just use the link below and start immediately with SQL Data Lens Professional Edition.</div>"
		          + "<div style='text-align: center;'><a href='http://open/'>Use SQL Data Lens Professional Editon 30 days for FREE</a></div>"
		          + "<div style='text-align: center;'><span style='font-size:small'>(A internet connection is required to open the trial period)</span></div>" + "<br>"
		          + "<h2>Purchase a license</h2>" + "<hr>"
		          + "<div style='text-align: center;'>If you like SQL Data Lens and want to unlock the full power of the Professional Edition, "
		          + "<a href='https://www.vendor.example/purchase/'>purchase a license</a> "
		          + "and transform your Home Edition within minutes. The purchasing process takes only a few minutes and accept many credit/debit cards."
		          + "</div>" + "<br>" + "</div>" + "</form></body></html>");

		HTMLEditorKit kit = (HTMLEditorKit) promoEditor.getEditorKit();
		// With automatic form submission turned off, the editor kit never submits the wrapping
		// form on its own.
		kit.setAutoFormSubmission(false);

		contentPanel.add(promoEditor, BorderLayout.SOUTH);

		// Only ACTIVATED events with a non-null URL act, so hover enter and exit events and links
		// whose href cannot form a URL are ignored.
		promoEditor.addHyperlinkListener(event -> {
		   if ((event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) && (event.getURL() != null))
		   {
		      // the "http://open/" link starts the trial instead of opening a browser
		      if (event.getURL().toString().contains("open"))
		      {
		         // The test matches any URL whose text contains "open". The license check runs on
		         // the controller's executor, which keeps it off the event dispatch thread.
		         MainController.getInstance().getExecutor().execute(() -> PropertyEditorRegistry.checkLicense());
		      }
		      else
		      {
		      
		         Desktop dt = Desktop.getDesktop();
		
		         try
		         {
		            // toURI throws URISyntaxException for a URL that is not a valid URI. That and
		            // any IOException from browse are printed, and the click has no further
		            // effect.
		            dt.browse(event.getURL().toURI());
		         }
		         catch (IOException | URISyntaxException e)
		         {
		            e.printStackTrace();
		         }
		      }
		   }
		});

		// Re-adding under "TaskPane" means a later showContent call with a null component selects
		// this panel.
		manager.addContent("TaskPane", "Task Pane", null, contentPanel);

		// These settings are made on the content manager UI rather than on a single tab, and turn
		// off detaching and minimizing at that level.
		manager.getContentManagerUI().setDetachable(false);
		manager.getContentManagerUI().setMinimizable(false);

	}

	/**
	 * Writes the manager's layout to workspace.dat in the .sqldl folder of the user's home,
	 * deleting any existing file first. The .sqldl folder must already exist, because
	 * createNewFile throws an IOException otherwise, which is printed and nothing is saved.
	 */
	final void saveWorkspace()
	{
		try
		{
			String userDir = System.getProperty("user.home");
			String path = File.separator;
			
			File workspaceFile = new File(userDir + path + ".sqldl" + path + "workspace.dat");
			
			if (workspaceFile.exists())
			{
				workspaceFile.delete();
			}
			
			
			workspaceFile.createNewFile();
			PersistenceDelegate persistenceDelegate = toolWindowManager.getPersistenceDelegate();
			persistenceDelegate.save(new FileOutputStream(workspaceFile));
			
			
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Restores the layout only when the file exists, so a first run keeps the layout built by the
	 * constructor. apply reads the same format that saveWorkspace writes.
	 */
	final void loadWorkspace()
	{
		try
		{
			String userDir = System.getProperty("user.home");
			String path = File.separator;
			
			File workspaceFile = new File(userDir + path + ".sqldl" + path + "workspace.dat");
			
			
			if (workspaceFile.exists())
			{
			
				PersistenceDelegate persistenceDelegate = toolWindowManager.getPersistenceDelegate();
				persistenceDelegate.apply(new FileInputStream(workspaceFile));
			
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public final Content[] getContents2()
	{
		// The content tabs come straight from the content manager as an array, in whatever order
		// it keeps them.
		return toolWindowManager.getContentManager().getContents();
	}

	/**
	 * A null component only selects the "TaskPane" tab if one exists. Otherwise, when content with
	 * this id exists, it is retitled and selected while keeping its component, icon and tooltip.
	 * When no such content exists, a new one is added with all the given values and selected.
	 */
	final void showContent(final String id, final Icon icon, final String title, final JComponent component, final String tooltip)
	{

		if (component == null)
		{
			Content content = toolWindowManager.getContentManager().getContent("TaskPane");

			if (content != null)
			{
				content.setSelected(true);
			}
			return;
		}

		MyDoggyContent content = null;

		try
		{
			// Any exception from the lookup is swallowed and leaves content null, so a failed
			// lookup is handled like an unknown id and leads to adding new content.
			content = (MyDoggyContent) toolWindowManager.getContentManager().getContent(id);
		}
		catch (Exception e)
		{}

		if (content == null)
		{

			content = (MyDoggyContent) toolWindowManager.getContentManager().addContent(id, title, icon, component, tooltip);

			content.setSelected(true);
			// The component's popup menu, which may be null, is copied onto the tab so the tab
			// offers the same menu as the component.
			content.setPopupMenu(component.getComponentPopupMenu());

		}
		else
		{
			try
			{
				content.setTitle(title);

				content.setSelected(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Any exception, including one caused by an unknown id, is swallowed, and the tabs are left
	 * unchanged.
	 */
	final void updateContentTitleAndTooltip(final String id, final String title, final String tooltip)

	{
		try
		{
			MyDoggyContent result = (MyDoggyContent) toolWindowManager.getContentManager().getContent(id);
			result.setTitle(title);
			result.setToolTipText(tooltip);
		}
		catch (Exception e)
		{}

	}

	final Component getSelectedComponent()

	{
		Component resultComponent = null;

		// The method returns null when no content tab is selected.
		Content content = toolWindowManager.getContentManager().getSelectedContent();
		if (content != null)
		{
			resultComponent = content.getComponent();
		}

		return resultComponent;
	}

	/**
	 * Removes the content with this id, and does nothing when the id is unknown or the lookup
	 * throws.
	 */
	final void removeContent2(final String id)
	{
		MyDoggyContent cont = null;

		try
		{
			cont = (MyDoggyContent) toolWindowManager.getContentManager().getContent(id);
		}
		catch (Exception e)
		{}

		if (cont != null)
		{
			toolWindowManager.getContentManager().removeContent(cont);
		}
	}

	final boolean isDataInspectorVisible()
	{
		// Returns true only when the window has been registered and is currently visible.
		if (dataInspectorWindow != null)
		{
			if (dataInspectorWindow.isVisible())
			{
				return true;
			}
		}

		return false;
	}

	final void showDataInspector()
	{
		// Making the window visible opens it at the bottom anchor it was registered with.
		dataInspectorWindow.setVisible(true);
	}

	final void registerFavorites(final Component c)
	{
		// Registers the given component as a left-anchored Favorites window, hidden but available
		// like the bottom windows, with its id hidden on the docked title bar.
		ToolWindow favoritesWindow = toolWindowManager.registerToolWindow("Favorites", "Favorites", IconManager.getIcon("show_in_favorites.png"), c, ToolWindowAnchor.LEFT);
		DockedTypeDescriptor dockedTypeDescriptor = (DockedTypeDescriptor) favoritesWindow.getTypeDescriptor(ToolWindowType.DOCKED);
		dockedTypeDescriptor.setIdVisibleOnTitleBar(false);
		favoritesWindow.setVisible(false);
		favoritesWindow.setAvailable(true);
	}

}
