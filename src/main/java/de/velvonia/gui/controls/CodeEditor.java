/*
 * Wraps a syntax-highlighting text area in a scroll pane with a gutter and configures everything
 * in the constructor. That setup covers an optional dark theme, one fixed monospaced font, and
 * extra popup entries for find, replace, go to line, folding, line numbers and zoom. Find, replace
 * and go to line are also registered in the text area's action and input maps. Callers then drive
 * the text area through thin delegating methods, several of which are aliases of one another. The
 * find and replace dialogs are built lazily and together, share one search context, and report
 * back through searchEvent, which runs the search on the text area. release clears the bindings,
 * the popup menu and the zoomer.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.Font;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.text.Document;

import org.fife.rsta.ui.search.FindDialog;
import org.fife.rsta.ui.search.ReplaceDialog;
import org.fife.rsta.ui.search.SearchEvent;
import org.fife.rsta.ui.search.SearchListener;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

import workbench.gui.fontzoom.DecreaseFontSize;
import workbench.gui.fontzoom.IncreaseFontSize;
import workbench.gui.fontzoom.ResetFontSize;

/**
 * Both search dialogs are created with this editor as their listener, so their events arrive in
 * searchEvent.
 */
public final class CodeEditor extends RTextScrollPane implements SearchListener
{


	/**
	 * The text area that the delegating methods below act on.
	 */
	final LineAwareTextArea textArea = new LineAwareTextArea();
	/**
	 * A second name for the same text area object, not a separate component.
	 */
	final LineAwareTextArea textComponent = textArea;
	/**
	 * Created in the constructor with this editor and shared by the zoom menu items and the
	 * mouse-wheel listener; release nulls it, after which getFontController and getTextLinker
	 * return null.
	 */
	private FontSizeZoomer fontController;
	/**
	 * Both dialogs stay null until getFindDialog or getReplaceDialog first runs initDialogs, which
	 * creates the pair at once.
	 */
	private FindDialog findDialog;
	private ReplaceDialog replaceDialog;

	/**
	 * Toggle actions built in the constructor and also added to the text area's popup menu.
	 */
	public javax.swing.Action lineNumbersAction;
	public javax.swing.Action codeFoldingAction;
	/** The line numbers and folding toggles, as placed on the query toolbar. */
	public javax.swing.Action leftToolbarItem;
	/**
	 * Holds the code folding action, while leftToolbarItem holds the line numbers action.
	 */
	public javax.swing.Action rightToolbarItem;


	public CodeEditor()
	{

		super();

		// Makes the text area the scrolled view, so the gutter's line numbers and fold indicators
		// configured below follow it.
		this.setViewportView(this.textArea);

		// Only the dark look gets a theme; otherwise the text area keeps its default colours.
		if (MainController.isDarkTheme())
		{

			try
			{
				// Loads the dark colour scheme as a classpath resource and applies it to the text
				// area alone.
				Theme theme = Theme.load(this.getClass().getResourceAsStream(
						"/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
				theme.apply(this.textArea);
			} catch (IOException e)
			{
			}
		}
		

		// One font object goes to the pane, its gutter and the text area, so line numbers line up
		// with the 13-point text; if the family is not installed, AWT substitutes a fallback font.
		Font font = new Font("JetBrains Mono", Font.PLAIN, 13);
		this.setFont(font);
		this.getGutter().setFont(font);

		this.textArea.setFont(font);

		this.textArea.setAntiAliasingEnabled(true);
		this.textArea.setCodeFoldingEnabled(true);

		// The zoomer must exist before the Zoom submenu below, whose actions are bound to it.
		this.fontController = new FontSizeZoomer(this);
		JPopupMenu popupMenu = this.textArea.getPopupMenu();

		// Separates the text area's built-in popup entries from the ones added here.
		popupMenu.addSeparator();
		FindAction findAction = new FindAction(this);
		// installAction binds each action's accelerator both while the text area has focus and
		// anywhere in its focused window.
		this.installAction(findAction);
		popupMenu.add(findAction);
		ReplaceAction replaceAction = new ReplaceAction(this);
		this.installAction(replaceAction);
		popupMenu.add(replaceAction);

		GoToLineAction goToAction = new GoToLineAction(this);
		this.installAction(goToAction);
		popupMenu.add(goToAction);

		// The Name, SmallIcon and ShortDescription keys become the menu text, icon and tooltip.
		this.codeFoldingAction = new CodeFoldingAction(this);
		this.codeFoldingAction.putValue("Name", "Code folding");
		this.codeFoldingAction.putValue("SmallIcon", IconManager.getIcon("group_stroke.png"));
		this.codeFoldingAction.putValue("ShortDescription",
				"toggle code folding in editor");
		this.textArea.getPopupMenu().add(this.codeFoldingAction);

		this.lineNumbersAction = new LineNumbersAction(this);
		
		this.lineNumbersAction.putValue("Name", "Line numbers");
		this.lineNumbersAction.putValue("SmallIcon", IconManager.getIcon("line_numbers.png"));
		this.lineNumbersAction
				.putValue(
						"ShortDescription",
						"toggle view line numbers in editor");
		this.textArea.getPopupMenu().add(this.lineNumbersAction);
		// Exposes the two toggles for the query toolbar, line numbers on the left and folding on
		// the right.
		this.leftToolbarItem = this.lineNumbersAction;
		this.rightToolbarItem = this.codeFoldingAction;

		// Zoom submenu: larger, smaller, then reset after a separator, all driving the same
		// zoomer.
		JMenu zoomMenu = new JMenu("Zoom");

		IncreaseFontSize increaseFontSize = new IncreaseFontSize(
				this.fontController);
		DecreaseFontSize decreaseFontSize = new DecreaseFontSize(
				this.fontController);

		ResetFontSize resetFontSize = new ResetFontSize(this.fontController);
		zoomMenu.add(new JMenuItem(increaseFontSize));
		zoomMenu.add(new JMenuItem(decreaseFontSize));
		zoomMenu.addSeparator();
		zoomMenu.add(new JMenuItem(resetFontSize));

		this.textArea.getPopupMenu().add(zoomMenu);
		this.setFoldIndicatorEnabled(true);
		// The zoomer also receives mouse-wheel events over this pane.
		this.addMouseWheelListener(this.fontController);
		// Both scrollbars are always shown, so the viewport keeps its size as text grows past the
		// visible area.
		this.setHorizontalScrollBarPolicy(
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.setLineNumbersEnabled(true);
		this.textArea.setUseFocusableTips(true);
		this.textArea.setBorder(null);
		this.textArea.setBracketMatchingEnabled(false);

	}

	public final FontSizeZoomer getFontController()
	{
		return this.fontController;
	}

	/**
	 * Meant as a final call: afterwards the popup menu is empty, the key bindings are gone and
	 * getFontController returns null.
	 */
	public final void release()
	{

		this.getActionMap().clear();
		this.getInputMap().clear();

		this.textArea.getActionMap().clear();
		this.textArea.getInputMap().clear();

		// The zoomer is cleared before the reference is dropped.
		this.fontController.clear();

		this.fontController = null;

		this.textArea.getPopupMenu().removeAll();
		this.textArea.removeNotify();

		this.removeAll();
	}

	/**
	 * Adds text at the end of the document and puts the caret at the old end, the start of the new
	 * text. For example, appending "abc" to 10 characters inserts at offset 10 and leaves the
	 * caret at 10. An insert failure is printed and the caret still moves.
	 */
	public final void append(String aText)
	{
		Document doc = this.textArea.getDocument();
		int offset = doc.getLength();
		try
		{
			doc.insertString(offset, aText, null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		this.textArea.setCaretPosition(offset);
	}

	/**
	 * Inserts at the caret offset; any selected text stays in place.
	 */
	public final void insertAtCaret(String aText)
	{
		this.textArea.insert(aText, this.textArea.getCaretPosition());
	}

	public final Document getDocument() {
		return this.textArea.getDocument();
	}

	public final int getCaretPosition() {return this.textArea.getCaretPosition();}

	public final String getText()
	{
		return this.textArea.getText();
	}

	public final void select(int start, int end) {this.textArea.select(start,end);}

	/**
	 * Lets files be dropped onto the text area through FileDropTransferHandler, with the drop
	 * location shown through the selection.
	 */
	public final void enableDrop()
	{
		this.textArea.setTransferHandler(new FileDropTransferHandler(this));
		this.textArea.setDropMode(DropMode.USE_SELECTION);
	}

	public final JPopupMenu getPopupMenu()
	{
		return this.textArea.getPopupMenu();
	}

	public final void setText(String text) {this.textArea.setText(text);}

	public final String getSelectedText() {return this.textArea.getSelectedText();}

	/**
	 * Registers the action under its ACTION_COMMAND_KEY and binds its ACCELERATOR_KEY to that key
	 * in both the WHEN_IN_FOCUSED_WINDOW and WHEN_FOCUSED input maps. The shortcut therefore fires
	 * whether or not the text area itself has focus; GoToLineAction, for example, maps Ctrl+L to
	 * "goto".
	 */
	private void installAction(Action a)
	{
		JComponent comp = this.textArea;

		comp.getActionMap().put(a.getValue(Action.ACTION_COMMAND_KEY), a);

		comp
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put((KeyStroke) a.getValue(Action.ACCELERATOR_KEY),
						a.getValue(Action.ACTION_COMMAND_KEY));
		comp.getInputMap(JComponent.WHEN_FOCUSED)
				.put((KeyStroke) a.getValue(Action.ACCELERATOR_KEY),
						a.getValue(Action.ACTION_COMMAND_KEY));
	}

	/**
	 * Builds both dialogs with the main frame as owner and this editor as listener. The replace
	 * dialog then gets the find dialog's SearchContext, so search text and options are shared
	 * between them. The main frame must be a java.awt.Frame or the cast fails.
	 */
	private void initDialogs()
	{
		Frame parentFrame = (Frame) MainController.getInstance().getFrame();

		this.findDialog = new FindDialog(parentFrame, this);
		this.findDialog.setTitle("Find in query editor");

		this.replaceDialog = new ReplaceDialog(parentFrame, this);
		this.replaceDialog.setTitle("Replace in query editor");

		SearchContext context = this.findDialog.getSearchContext();

		this.replaceDialog.setSearchContext(context);
	}

	/**
	 * Whichever getter runs first builds both dialogs, since initDialogs fills both fields.
	 */
	final ReplaceDialog getReplaceDialog()
	{
		if (this.replaceDialog == null)
		{
			this.initDialogs();
		}
		return this.replaceDialog;
	}

	final FindDialog getFindDialog()
	{
		if (this.findDialog == null) this.initDialogs();

		return this.findDialog;
	}

	/**
	 * Runs the operation the dialog asked for on this text area; any other event type is ignored.
	 */
	@Override
	public final void searchEvent(SearchEvent e)
	{

		SearchEvent.Type type = e.getType();
		SearchContext context = e.getSearchContext();
		SearchResult result = null;

		if (SearchEvent.Type.FIND.equals(type))
		{

			// A miss triggers the look and feel's error feedback, usually a beep, and leaves the
			// text unchanged.
			result = SearchEngine.find(this.textArea, context);
			if (!result.wasFound())
			{
				UIManager.getLookAndFeel().provideErrorFeedback(this.textArea);
			}

			return;
		}

		if (SearchEvent.Type.REPLACE.equals(type)) {

			
			// Replace the current match.
			result = SearchEngine.replace(this.textArea, context);
			if (!result.wasFound())
			{
				UIManager.getLookAndFeel().provideErrorFeedback(this.textArea);
			}

			return;
		}

		// Reports the count in a message box, such as "3 occurrences replaced.", even when nothing
		// matched.
		if (SearchEvent.Type.REPLACE_ALL.equals(type))
		{
			result = SearchEngine.replaceAll(this.textArea, context);
			JOptionPane.showMessageDialog(null, result.getCount()
					+ " occurrences replaced.");
		}

	}

	public final void moveCaretToStart(int pos) {
		this.textArea.setCaretPosition(0);
	}

	/**
	 * The no-argument form only makes the text area non-editable; setReadOnly(boolean) below can
	 * undo it.
	 */
	public final void setReadOnly() {this.textArea.setEditable(false);}

	/**
	 * Passes a syntax style identifier straight to the text area, as JsonContentTab does with
	 * SyntaxConstants.SYNTAX_STYLE_JSON.
	 */
	public final void setSyntaxStyle(String s) {this.textArea.setSyntaxEditingStyle(s);}

	public final void enableDragging(boolean b) {this.textArea.setDragEnabled(true);}

	public final void enableLineWrap(boolean b) {this.textArea.setLineWrap(b);}


	public final void setCurrentLineHighlightEnabled(boolean b) {this.textArea.setHighlightCurrentLine(false);}


	// The names other callers use for the members above.

	public final void setContent(String text) {setText(text);}

	public final void setCode(String text) {setText(text);}

	public final void setEditorText(String text) {setText(text);}

	public final void setSourceText(String text) {setText(text);}

	public final void showText(String text) {setText(text);}

	public final void replaceText(String text) {setText(text);}

	/**
	 * loadText inserts at the caret and insertText appends at the end; neither replaces existing
	 * text.
	 */
	public final void loadText(String text) {insertAtCaret(text);}

	public final void insertText(String text) {append(text);}

	public final String getContent() {return getText();}

	public final String getEditorText() {return getText();}

	public final String getSqlText() {return getText();}

	public final int getCaretOffset() {return getCaretPosition();}

	public final void setCaretPosition(int pos) {this.textArea.setCaretPosition(pos);}

	public final void moveCaretTo(int pos) {moveCaretToStart(pos);}

	public final void scrollToOffset(int pos) {moveCaretToStart(pos);}

	public final void selectRange(int start, int end) {select(start, end);}

	public final Document getSqlDocument() {return getDocument();}

	public final Document getClientProperties() {return getDocument();}

	public final void setMimeType(String s) {setSyntaxStyle(s);}

	public final void applyContentType(String s) {setSyntaxStyle(s);}

	public final void setEditable(boolean b) {this.textArea.setEditable(b);}

	/**
	 * true makes the text area read-only, false makes it editable again.
	 */
	public final void setReadOnly(boolean b) {this.textArea.setEditable(!b);}

	/**
	 * Acts on the scroll pane's gutter, not on the text area.
	 */
	public final void setLineNumbersVisible(boolean b) {setLineNumbersEnabled(b);}

	public final void setWordWrap(boolean b) {enableLineWrap(b);}

	final FindDialog getFindPanel() {return getFindDialog();}

	final ReplaceDialog getReplacePanel() {return getReplaceDialog();}

	/**
	 * Only turns on file dropping; no other setup runs here.
	 */
	public final void initialize() {enableDrop();}

	/** The constructor has already set the editor up; viewers call these before use. */
	public final void initEditor() {}

	public final void configureEditor() {}

	/**
	 * The same zoomer as getFontController, and also null after release.
	 */
	public final FontSizeZoomer getTextLinker() {return this.fontController;}
}
