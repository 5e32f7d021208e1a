/*
 * Lays out the SQL history view. A toolbar across the top holds refresh, navigation, paste and
 * clear buttons and a disabled max-size field. Below it, a split pane shows the history tree table
 * on the left and a read-only SQL editor on the right. The buttons are package-visible fields, and
 * no listeners are attached to them here. Ctrl+F opens a JIDE search bar over the tree table,
 * which SearchBarInstaller places under the table.
 */
package de.velvonia.gui;

import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TableSearchable;

import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.icons.IconManager;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXTreeTable;

final class HistoryPanel extends JPanel {

	JXTreeTable         treeTable = new JXTreeTable();
	JSplitPane          splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	CodeEditor          editor    = new CodeEditor();

	JButton             refreshButton     = new JButton("");
	JButton             pasteReplaceButton=new JButton("Paste replace");
	JButton             pasteAtCursorButton = new JButton("Paste at cursor");
	JButton             pasteAtEndButton  = new JButton("Paste at end");
	JButton             firstButton       = new JButton(IconManager.getIcon("resultset_first.png"));
    JButton             lastButton        = new JButton(IconManager.getIcon("resultset_last.png"));
    JButton             nextButton        = new JButton(IconManager.getIcon("resultset_next.png"));
    JButton             previousButton    = new JButton(IconManager.getIcon("resultset_previous.png"));
    JButton             clearButton       = new JButton("");
    
    private JLabel      maxSizeLabel  =new JLabel("Max history size");
    /**
     * Shown with 1000 but disabled, together with its label, a few lines below.
     */
    private JTextField  maxSizeField =new JTextField("1000");

    private SearchableBar searchBar;
    private JToolBar    toolBar;
	
	HistoryPanel() {
		
		refreshButton.setIcon(IconManager.getIcon("refresh.png"));
		clearButton.setIcon(IconManager.getIcon("delete.png"));
		pasteReplaceButton.setIcon(IconManager.getIcon("page_paste.png"));
		pasteAtCursorButton.setIcon(IconManager.getIcon("page_paste.png"));
		pasteAtEndButton.setIcon(IconManager.getIcon("page_paste.png"));
		
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		editor.setSyntaxStyle("text/sql");
		// The editor only displays SQL picked in the tree; it is highlighted as SQL and cannot be
		// edited.
		editor.setReadOnly();
		
		splitPane.setRightComponent(editor);
		splitPane.setDividerLocation(0.3);

		maxSizeLabel.setEnabled(false);
		maxSizeField.setEnabled(false);
		
		// toolbar
		
		toolBar=new JToolBar();
		
		pasteReplaceButton.setToolTipText("Paste selected SQLs into editor and replace");
		pasteAtCursorButton.setToolTipText("Paste selected SQLs at the cursor position");
		pasteAtEndButton.setToolTipText("Paste selected SQLs at the end in editor");
		
		toolBar.add(refreshButton);
		toolBar.add(firstButton);
		toolBar.add(previousButton);
		toolBar.add(nextButton);
		toolBar.add(lastButton);
		toolBar.add(pasteReplaceButton);
		toolBar.add(pasteAtCursorButton);
		toolBar.add(pasteAtEndButton);
		toolBar.addSeparator();
		toolBar.add(maxSizeLabel);
		toolBar.add(maxSizeField);
		toolBar.addSeparator();
		
		// The action command lets a shared listener tell the clear button apart from the other
		// buttons.
		clearButton.setActionCommand("CLEAR_ALL");
		// The button has an empty text and only an icon, so these positions only matter if text is
		// set later.
		clearButton.setHorizontalTextPosition(JButton.CENTER);
		clearButton.setVerticalTextPosition(JButton.BOTTOM);
		clearButton.setToolTipText("Remove all SQLs from history");
		
		toolBar.add(clearButton);
		toolBar.setFloatable(false);
		
		this.setLayout(new BorderLayout());
		this.add(toolBar, BorderLayout.NORTH);
		this.add(splitPane, BorderLayout.CENTER);
		
		 // Bar Options
        TableSearchable tableSearchable=SearchableUtils.installSearchable(treeTable);
        // Repeats lets the search wrap around past the last match, fromStart false matches text
        // anywhere in a cell, and the 200 ms delay waits for typing to pause before searching.
        tableSearchable.setRepeats(true);
        tableSearchable.setSearchingDelay(200);
        tableSearchable.setFromStart(false);
        // Only column 1 is searched; with HistoryTreeModel that is the SQL column, not the
        // date/time tree column.
        tableSearchable.setSearchColumnIndices(new int[]{1});
		// The table gets its own panel so the search bar can be added at that panel's bottom
		// without disturbing the split pane.
		JPanel treePanel=new JPanel(new BorderLayout());
		treePanel.add(new JScrollPane(treeTable), BorderLayout.CENTER);
		
		 // Searchable bar
        searchBar=SearchableBar.install(tableSearchable, KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_DOWN_MASK), new SearchBarInstaller(this, treePanel));
        searchBar.setName("TableSearchableBar");
        searchBar.setShowMatchCount(true);
		splitPane.setLeftComponent(treePanel);
	}
	
}
