/*
 * Builds the SQL query view: a toolbar of run, transaction, paging and option controls, a code
 * editor, a status bar and a pane of output tabs. The editor fills the center at first; the first
 * result, text or message call swaps in a vertical split with the editor on top and the tabs
 * below. Grid results go either into their own tabs or into nested splits inside one tab, tracked
 * by resultMode and weak references to the latest panel, its tab component and the outer split.
 * Text output goes to a lazily created Results text tab and to a styled Messages tab. release must
 * be the last call, since it nulls fields the other methods use.
 */
package de.velvonia.gui.query;

import com.jidesoft.swing.JideTabbedPane;

import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.controls.CodeEditor;
import de.velvonia.gui.controls.layout.ControlsRegistry;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.plan.PlanView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.ref.WeakReference;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXStatusBar;

import workbench.gui.components.DataStoreTableModel;

public final class QueryPanel extends JPanel {
    /**
     * Filled in the constructor with the exclusive grid/text mode items, the new-tab item and the
     * plan item, and shown below optionsButton by ConfigMenuListener.
     */
    final JPopupMenu configMenu = new JPopupMenu("Config");
    private final JLabel maxRowsLabel = new JLabel();
    private final JLabel maxCharsLabel = new JLabel();
    final JButton executeButton = new JButton();
    final JTextField maxRowsField = new JTextField();
    final JTextField maxCharsField = new JTextField();
    /**
     * Not final, like editor and toolBar, because release sets it to null.
     */
    JComboBox dataSourceCombo = new JComboBox();
    public CodeEditor editor = new CodeEditor();
    final JButton runButton = new JButton();
    final JButton runScriptButton = new JButton();
    final JButton runCurrentButton = new JButton();
    final JButton explainButton = new JButton();
    final JButton runSelectionButton = new JButton();
    final JButton stopButton = new JButton();
    final JButton nextPageButton = new JButton();
    final JButton prevPageButton = new JButton();
    final JToggleButton pagingToggle = new JToggleButton();
    final JToggleButton autoCommitToggle = new JToggleButton();
    final JToggleButton plansToggle = new JToggleButton();
    final JButton commitButton = new JButton();
    final JButton rollbackButton = new JButton();
    final JButton cancelButton = new JButton();
    final JButton clearButton = new JButton();
    final JButton optionsButton = new JButton(IconManager.getIcon("interface_preferences.png"));
    final JToggleButton substitutionToggle = new JToggleButton(IconManager.getIcon("var_subs.png"));
    final JButton variablesButton = new JButton();
    /**
     * Index 0 is the Messages tab; result, text and plan tabs are added after it.
     */
    final JideTabbedPane tabs = new JideTabbedPane();
    /**
     * Null until createResultArea runs; each later createResultArea call replaces it with a new
     * area in a new tab.
     */
    private JTextArea resultText;
    /**
     * Created on the first setPlanVisible(true) and then reused.
     */
    PlanView planPanel;
    JToolBar toolBar = new JToolBar();

    /**
     * Both mode items join one ButtonGroup in the constructor, so selecting one deselects the
     * other.
     */
    JRadioButtonMenuItem gridModeItem = new JRadioButtonMenuItem("Results in Grid");
    JRadioButtonMenuItem textModeItem = new JRadioButtonMenuItem("Results in Text");
    JCheckBoxMenuItem newTabItem = new JCheckBoxMenuItem("Results in new Tab");
    JCheckBoxMenuItem plansItem = new JCheckBoxMenuItem("Show Executionplan");

    /**
     * Configured in the constructor but only put on screen by ensureSplitLayout.
     */
    private JSplitPane splitPane = new JSplitPane();
    private final JTextPane messageArea = new JTextPane();
    private final JXStatusBar statusBar = new JXStatusBar();
    private final JLabel statusLabel = new JLabel();

    JXHyperlink docLink = new JXHyperlink();
    /** The server link, whose text names the connection's tree node. */
    final JXHyperlink searchField = docLink;
    JXHyperlink namespaceLink = new JXHyperlink();

    private final JLabel rowCountLabel = new JLabel();
    private final JLabel pidLabel = new JLabel();
    JLabel hintLabel = new JLabel();
    private final JLabel statusTextLabel = new JLabel();

    /**
     * Bound to a result table only when plansToggle is selected as that table is created; release
     * unbinds and nulls it.
     */
    SelectionStatusLabel selectionTracker = new SelectionStatusLabel();

    private final JScrollPane messageScroll = new JScrollPane(messageArea);

    private ConfigMenuListener configListener = new ConfigMenuListener(this);

    /**
     * Number of results shown since the last clearResults, outside new-tab mode: 0 opens a fresh
     * tab, 1 stacks the previous panel and the new one in a split, 2 or more nests further splits.
     */
    private int resultMode;
    /**
     * Latest ResultTablePanel; get() returns null once it has been cleared or collected, so every
     * reader checks for null.
     */
    private WeakReference resultRef;
    /**
     * The component that identifies the current result tab: the panel itself, the text area's
     * scroll pane, or the split of stacked results, which sits one level below the tab's scroll
     * pane.
     */
    private WeakReference tabRef;
    /** The outer split of the current stacked results, read when further results are stacked. */
    private WeakReference splitRef;

    /**
     * Shared by every instance: bold for plain messages, red text for highlighted ones, and a
     * yellow background style.
     */
    private static final MutableAttributeSet boldStyle = new SimpleAttributeSet();
    private static final MutableAttributeSet highlightStyle = new SimpleAttributeSet();
    private static final MutableAttributeSet errorStyle = new SimpleAttributeSet();

    static {
        StyleConstants.setBold(boldStyle, true);
        StyleConstants.setBackground(highlightStyle, Color.yellow);
        StyleConstants.setForeground(errorStyle, Color.RED);
    }

    /**
     * Scroll bar values saved when clearResults disposes a panel and restored on the next fresh
     * result tab; -1 means nothing was saved.
     */
    private int scrollRow = -1;
    private int scrollCol = -1;

    /**
     * Builds the full layout with the editor alone in the center; nothing is connected or executed
     * here.
     */
    QueryPanel() {
        toolBar.setFloatable(false);
        ButtonGroup resultModes = new ButtonGroup();
        resultModes.add(gridModeItem);
        resultModes.add(textModeItem);
        configMenu.add(gridModeItem);
        configMenu.add(textModeItem);
        configMenu.add(newTabItem);
        configMenu.addSeparator();
        configMenu.add(plansItem);
        // Kept in configListener so release can detach and clear the same instance.
        optionsButton.addActionListener(configListener);

        editor.getTextLinker().link(messageArea);

        maxRowsLabel.setText("Max Rows:");
        maxCharsLabel.setText("Max Chars:");
        // Default row limit; the max chars field starts empty.
        maxRowsField.setText("100");
        maxRowsField.setToolTipText("limit the rows by database driver");
        maxCharsField.setToolTipText("limit the chars of string columns (varchar) by database driver");

        this.toolBar.add(executeButton);
        this.toolBar.add(commitButton);
        this.toolBar.add(rollbackButton);
        this.toolBar.add(cancelButton);
        this.toolBar.add(clearButton);
        this.toolBar.addSeparator();
        this.toolBar.add(runButton);
        this.toolBar.add(runScriptButton);
        this.toolBar.add(runCurrentButton);
        this.toolBar.add(runSelectionButton);
        this.toolBar.add(explainButton);
        this.toolBar.add(stopButton);
        this.toolBar.addSeparator();
        this.toolBar.add(nextPageButton);
        this.toolBar.add(prevPageButton);
        this.toolBar.add(pagingToggle);
        this.toolBar.addSeparator();
        this.toolBar.add(substitutionToggle);
        this.toolBar.add(variablesButton);
        this.toolBar.addSeparator();
        toolBar.add(editor.leftToolbarItem);
        toolBar.add(editor.rightToolbarItem);
        toolBar.add(autoCommitToggle);
        toolBar.add(plansToggle);
        this.toolBar.addSeparator();

        toolBar.add(maxRowsLabel);

        // The same Dimension caps both text fields at 120 pixels wide while keeping the preferred
        // height; setSize changes the width only.
        Dimension dim = maxRowsField.getPreferredSize();
        dim.setSize(120.0D, dim.getHeight());
        maxRowsField.setMaximumSize(dim);
        toolBar.add(maxRowsField);
        toolBar.add(maxCharsLabel);
        maxCharsField.setMaximumSize(dim);
        toolBar.add(maxCharsField);
        this.toolBar.addSeparator();

        // Raises the combo's minimum width to 120 pixels so the toolbar cannot squeeze it smaller.
        dim = dataSourceCombo.getMinimumSize();
        dim.setSize(120.0D, dim.getHeight());
        dataSourceCombo.setMinimumSize(dim);
        toolBar.add(dataSourceCombo);
        this.toolBar.addSeparator();
        toolBar.add(optionsButton);

        optionsButton.setToolTipText("Options");
        substitutionToggle.setToolTipText("Enable/Disable sql script variable substitution");

        // Results Panel
        this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Neither part is set yet; ensureSplitLayout fills both when output first appears.
        this.splitPane.setOneTouchExpandable(true);

        // Log-messages
        messageArea.setFont(new Font("JetBrains Mono", Font.PLAIN, 13));
        // Read-only log; text only enters through appendText and clearOutput.
        messageArea.setEditable(false);

        // Result Tabs
        tabs.setShowCloseButton(true);
        // Messages and results tabs show icons and per-tab close buttons, with the active tab in
        // bold.
        tabs.setShowIconsOnTab(true);
        tabs.setUseDefaultShowCloseButtonOnTab(true);
        tabs.setBoldActiveTab(true);
        tabs.setTabShape(2);
        tabs.addTab("Messages", IconManager.getIcon("error_log.png"), messageScroll, "");
        // The Messages tab cannot be closed, so showMessages can rely on messageScroll being a
        // tab.
        tabs.setTabClosableAt(0, false);

        // Statusbar
        JXStatusBar.Constraint c1 = new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL);
        // statusLabel fills the free width, the selection label gets a fixed 260 pixels, and the
        // next constraint, 120 pixels, is reused for both the status text and the row count
        // labels.
        statusBar.add(statusLabel, c1);

        c1 = new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL);
        c1.setFixedWidth(260);
        statusBar.add(selectionTracker, c1);

        c1 = new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FIXED);
        c1.setFixedWidth(120);

        statusTextLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        statusTextLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        statusBar.add(statusTextLabel, c1);
        rowCountLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        rowCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        statusBar.add(rowCountLabel, c1);
        statusBar.add(hintLabel);
        statusBar.add(docLink);
        namespaceLink.setHorizontalTextPosition(SwingConstants.RIGHT);
        namespaceLink.setHorizontalAlignment(SwingConstants.RIGHT);
        statusBar.add(namespaceLink);
        pidLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        pidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        statusBar.add(pidLabel);

        // The editor sits alone in the center until ensureSplitLayout moves it into splitPane.
        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(editor, BorderLayout.CENTER);
        this.add(statusBar, BorderLayout.SOUTH);

        // Copies the limit fields' text into the editor document once; this class never updates
        // these properties when the fields change later.
        Document doc = editor.getDocument();
        doc.putProperty("MAXROWS", maxRowsField.getText());
        doc.putProperty("MAXCHARS", maxCharsField.getText());

        hintLabel.setToolTipText("double-click to toggle autocomplete popup hints on:off");

    }
    /**
     * Saves the divider position first, while splitPane still exists, then detaches listeners,
     * disposes the current result table and nulls the editor, combo, toolbar, split, tracker and
     * result reference; calling other methods afterwards hits those null fields.
     */
    final void release() {

        new ControlsRegistry();
        ControlsRegistry.saveDividerLocation(splitPane, MainController.preferences);

        getActionMap().clear();
        getInputMap().clear();

        editor.release();
        optionsButton.removeActionListener(configListener);
        configListener.clear();
        configListener = null;

        // Only the latest panel is disposed here; earlier ones leave with their tabs in
        // tabs.removeAll.
        ResultTablePanel resultPanel = currentResultPanel();

        if (resultPanel != null) {
            resultPanel.disposeTable();
            resultRef.clear();
        }

        // Unbinds before the tracker reference is dropped so the tracker stops referring to the
        // table.
        selectionTracker.bindTable((JTable) null);
        selectionTracker = null;
        resultRef = null;

        editor.removeNotify();

        editor = null;
        dataSourceCombo = null;

        toolBar.removeAll();
        toolBar = null;

        splitPane.removeAll();
        splitPane = null;
        tabs.removeAll();

        removeAll();
    }

    /**
     * Returns the Results text area's document, creating that text tab on first use.
     */
    final Document getDocument() {

        if (resultText == null) {
            createResultArea();
        }
        return this.resultText.getDocument();
    }
    /**
     * true shows the busy icon and blanks the status text and row count; both values then disable
     * the run actions and enable stop for true, and the reverse for false. Each button must have
     * an Action set, since getAction returns null otherwise.
     */
    final void setExecuting (boolean flag) {
        if (flag) {
            this.statusLabel.setIcon(IconManager.getIcon("collecting_data.png"));
            setStatusText("");
            rowCountLabel.setText("");
            rowCountLabel.setToolTipText("");
        }
        runButton.getAction().setEnabled(!flag);
        runScriptButton.getAction().setEnabled(!flag);
        runCurrentButton.getAction().setEnabled(!flag);
        runSelectionButton.getAction().setEnabled(!flag);
        explainButton.getAction().setEnabled(!flag);
        stopButton.getAction().setEnabled(flag);
        // While paging is switched on, the page buttons keep whatever state other code gave them.
        if (!pagingToggle.isSelected()) {
            nextPageButton.getAction().setEnabled(!flag);
            prevPageButton.getAction().setEnabled(!flag);
        }
    }
    public final void setEditorText(String newText) {
        editor.loadText(newText);
    }
    public final void setStatusText (String text) {
        statusTextLabel.setText(text);
        statusTextLabel.setToolTipText(text);
    }
    public final void setNamespace(String namespace) {
        namespaceLink.setText(namespace);
        namespaceLink.setToolTipText("selected namespace is "+namespace);
    }
    /**
     * E.g. 42 sets both label and tooltip to "42 rows".
     */
    final void setRowCount (long rows) {
        rowCountLabel.setText(rows + " rows");
        rowCountLabel.setToolTipText(rows + " rows");
    }
    final void setPid (String pid) {
        pidLabel.setText(pid);
        pidLabel.setToolTipText("A process is identified by a system-generated integer process ID (referred to as a pid)");
    }

    /**
     * Always adds a new text area and tab and repoints resultText and tabRef at them; callers
     * check resultText for null first, except prepareTextTab.
     */
    final void createResultArea () {
        resultText = new JTextArea();
        editor.getTextLinker().link(resultText);
        // Uses the message area's font size so both text outputs match.
        resultText.setFont(new Font("JetBrains Mono", Font.PLAIN, messageArea.getFont().getSize()));
        resultText.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(resultText);
        tabs.addTab("Results", IconManager.getIcon("table.png"), scrollPane, "");
        // The scroll pane, not the text area, is the tab's direct child, so clearResults finds the
        // tab without walking upward.
        tabRef = new WeakReference(scrollPane);
    }
    /**
     * Always resets resultMode to 0. With preservePosition true nothing else happens: the old tab
     * stays and the next result opens a new one. With false, the latest panel's scroll values are
     * saved, the panel is disposed and its tab removed.
     */
    final void clearResults (boolean preservePosition) {
        this.resultMode = 0;
        if (!preservePosition) {
            // With no earlier result there is nothing to remove or remember.
            if (tabRef == null || resultRef == null) {
                scrollRow = -1;
                scrollCol = -1;
                return;
            }

            // The panel may already be collected, in which case no scroll position is kept.
            ResultTablePanel resultPanel = (ResultTablePanel) resultRef.get();
            if (resultPanel != null) {
                selectionTracker.unbindTable(resultPanel.getTable2());
                scrollRow = resultPanel.getScrollPane().getVerticalScrollBar().getValue();
                scrollCol = resultPanel.getScrollPane().getHorizontalScrollBar().getValue();
                resultPanel.disposeTable();
                resultRef.clear();
            } else {
                scrollRow = -1;
                scrollCol = -1;
            }

            // tabRef may hold a split inside the tab's scroll pane, so the tab is found upwards.
            Component comp = (Component) tabRef.get();
            // E.g. for stacked results tabRef holds the split, whose parent chain is split,
            // viewport, scroll pane; the scroll pane is the component whose parent is tabs.
            while (comp != null && comp.getParent() != tabs) {
                comp = comp.getParent();
            }
            if (comp != null) {
                tabs.remove(comp);
            }
            // The reference object stays non-null but now yields null, so a second call finds no
            // component and removes nothing.
            tabRef.clear();
        }
    }

    /**
     * Four cases. newTab always opens its own tab and returns before resultMode is incremented.
     * Mode 0 opens a fresh tab and restores saved scroll values. Mode 1 moves the previous panel
     * out of its tab into a new split above the new one. From mode 2 on, the bottom of the stored
     * split is nested into a new split above the new panel. E.g. results A, B, C, D give S[A/B],
     * then S[A/N1[B/C]], then S[A/N2[N1[B/C]/D]].
     */
    final void showResults(TableModel model, boolean newTab) {
        // Makes sure the tabs are on screen before a tab is added.
        this.ensureSplitLayout();
        if (newTab) {
            final ResultTablePanel resultPanel = new ResultTablePanel(model);
            if (plansToggle.isSelected()) {
                selectionTracker.bindTable(resultPanel.getTable2());
            }
            // 2 is the Swing list constant for multiple interval selection; with cell selection
            // on, users can select arbitrary cell blocks.
            resultPanel.getTable2().setSelectionMode(2);
            resultPanel.getTable2().setCellSelectionEnabled(true);
            resultPanel.setBooleanRenderer();

            // The tab tooltip is the generating SQL for data-store models and empty otherwise.
            String sql = "";
            if (model instanceof DataStoreTableModel) {
                sql = ((DataStoreTableModel) model).getDataStore().getGeneratingSql();
            }
            tabs.addTab("Results", IconManager.getIcon("table.png"), resultPanel, sql);
            tabs.setSelectedComponent(resultPanel);
            resultRef = new WeakReference(resultPanel);
            tabRef = new WeakReference(resultPanel);
            return;
        } else if (this.resultMode == 0) {
            final ResultTablePanel resultPanel = new ResultTablePanel(model);
            if (plansToggle.isSelected()) {
                selectionTracker.bindTable(resultPanel.getTable2());
            }
            resultPanel.getTable2().setSelectionMode(2);
            resultPanel.getTable2().setCellSelectionEnabled(true);
            resultPanel.setBooleanRenderer();

            String sql = "";
            if (model instanceof DataStoreTableModel) {
                sql = ((DataStoreTableModel) model).getDataStore().getGeneratingSql();
            }

            tabs.addTab("Results", IconManager.getIcon("table.png"), resultPanel, sql);
            tabs.setSelectedComponent(resultPanel);
            // Deferred with invokeLater so the values are applied after the new panel has been
            // laid out; otherwise the scroll range may still be too small.
            if (scrollRow != -1) {
                SwingUtilities.invokeLater(() -> {
                    resultPanel.getScrollPane().getVerticalScrollBar().setValue(scrollRow);
                    resultPanel.getScrollPane().getHorizontalScrollBar().setValue(scrollCol);
                });
            }

            resultRef = new WeakReference(resultPanel);
            tabRef = new WeakReference(resultPanel);
        } else if (this.resultMode == 1) {
            JSplitPane split = new JSplitPane();
            split.setBorder(null);
            split.setOrientation(JSplitPane.VERTICAL_SPLIT);
            split.setOneTouchExpandable(true);

            // May be null when the previous panel has been collected; the split then has no top
            // component.
            ResultTablePanel holder = (ResultTablePanel) resultRef.get();

            if (holder != null) {
                // The panel leaves its own tab first, since a component can have only one parent.
                tabs.remove(holder);
                // Sets each stacked table's viewport to the table's preferred size so the split
                // shows whole tables rather than the default viewport height.
                holder.getTable2().setPreferredScrollableViewportSize(holder.getTable2().getPreferredSize());
                split.setTopComponent(holder);
            }

            final ResultTablePanel holder1 = new ResultTablePanel(model);

            if (plansToggle.isSelected()) {
                selectionTracker.bindTable(holder1.getTable2());
            }
            holder1.getTable2().setSelectionMode(2);
            holder1.getTable2().setCellSelectionEnabled(true);
            holder1.getTable2().setPreferredScrollableViewportSize(holder1.getTable2().getPreferredSize());
            split.setBottomComponent(holder1);

            // The outer scroll pane lets stacked tables grow past the tab's height.
            JScrollPane scrollPane = new JScrollPane(split);
            tabs.addTab("Results", IconManager.getIcon("table.png"), scrollPane, "");
            tabs.setSelectedComponent(scrollPane);

            // tabRef and splitRef hold the split, not its scroll pane, because the next stacked
            // result reads the split's bottom component.
            resultRef = new WeakReference(holder1);
            tabRef = new WeakReference(split);
            splitRef = new WeakReference(split);
        } else {
            // Expects splitRef to hold the split stored when the second result was stacked.
            JComponent comp = (JComponent) splitRef.get();

            // Both stay null when the stored split has been collected.
            Component lowerComponent = null;
            JSplitPane existingSplit = null;

            if (comp != null) {
                existingSplit = (JSplitPane) comp;
                lowerComponent = existingSplit.getBottomComponent();
            }

            JSplitPane newSplit = new JSplitPane();
            newSplit.setBorder(null);
            newSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
            newSplit.setOneTouchExpandable(true);
            // The component that was the stored split's bottom, the second result or an earlier
            // nested split, moves on top of the new split.
            newSplit.setTopComponent(lowerComponent);

            ResultTablePanel lowerPanel = new ResultTablePanel(model);
            lowerPanel.getTable2().setSelectionMode(2);
            lowerPanel.getTable2().setCellSelectionEnabled(true);
            lowerPanel.getTable2().setPreferredScrollableViewportSize(lowerPanel.getTable2().getPreferredSize());
            newSplit.setBottomComponent(lowerPanel);
            // tabRef keeps pointing at the outer split, so clearResults still removes the whole
            // stacked tab.
            resultRef = new WeakReference(lowerPanel);

            // Replacing the stored split's bottom keeps the first result on top and nests every
            // later result one level deeper; splitRef itself never changes here.
            existingSplit.setBottomComponent(newSplit);
        }
        // Reached by all paths except newTab, which returned earlier.
        ++this.resultMode;
    }

    /**
     * Acts only while tabs is not yet the split's bottom, so layout happens once; after release
     * splitPane is null and nothing happens.
     */
    private void ensureSplitLayout () {
        if (splitPane != null && splitPane.getBottomComponent() != tabs) {
            remove(editor);
            // The editor is removed from this panel before it is put into the split, then the
            // saved divider position overrides the 0.5 default.
            splitPane.setDividerLocation(1.0D);
            splitPane.setTopComponent(editor);
            add(splitPane, BorderLayout.CENTER);
            splitPane.setBottomComponent(tabs);
            splitPane.setDividerLocation(0.5D);
            new ControlsRegistry();
            ControlsRegistry.restoreDividerLocation(splitPane, MainController.preferences);

            invalidate();
            repaint();
        }
    }
    /**
     * Deferred to the event thread so background workers may call it; the icon changes in
     * showError and showSuccess are not deferred.
     */
    final void setStatusMessage (String text) {
        SwingUtilities.invokeLater(() -> statusLabel.setText(text));
    }
    final void showError (String message) {
        this.statusLabel.setIcon(IconManager.getIcon("error.png"));
        this.setStatusMessage(message);
    }
    final void showDisconnected () {
        statusLabel.setIcon(IconManager.getIcon("disconnect.png"));
    }
    final void showConnected () {
        statusLabel.setIcon(IconManager.getIcon("connect.png"));
    }
    final void showSuccess (String message) {
        statusLabel.setIcon(IconManager.getIcon("accept_button.png"));
        this.setStatusMessage(message);
    }
    /**
     * Shows the text in the Results tab, which is brought to the front.
     */
    final void setResultText (String text) {
        ensureSplitLayout();
        if (resultText == null) {
            createResultArea();
        }
        resultText.setText(text);
        // The tab is the text area's enclosing scroll pane; if the user has closed it, the text is
        // still set but no tab is selected.
        Component tab = SwingUtilities.getAncestorOfClass(JScrollPane.class, resultText);
        if (tabs.indexOfComponent(tab) >= 0) {
            tabs.setSelectedComponent(tab);
        }
    }
    /**
     * The layout is prepared now, and again inside the deferred append.
     */
    final void appendMessage(String message) {
        ensureSplitLayout();
        appendText(message, false);
    }
    /**
     * Runs on the event thread; plain text is appended at the end in bold, highlighted text is put
     * at the top in red. The text, without a newline, is also prepended to the Results text area
     * when one exists.
     */
    final void appendText(final String text, final boolean highlight) {
        SwingUtilities.invokeLater(() -> {
            ensureSplitLayout();
            Document doc = messageArea.getDocument();

            try {
                // Offsets 0 and getLength are always valid for the document, so the ignored
                // exception does not arise here.
                if (!highlight) {
                    doc.insertString(doc.getLength(), text + "\n", boldStyle);
                } else {
                    doc.insertString(0, text + "\n", errorStyle);
                }
            } catch (final javax.swing.text.BadLocationException e) {
            }

            try {
                if (resultText != null) {
                    resultText.getDocument().insertString(0, text, null);
                }
            } catch (final javax.swing.text.BadLocationException e) {
            }
        });
    }
    final void showMessages () {
        tabs.setSelectedComponent(messageScroll);
    }
    /**
     * Adds the plan tab only when it is not already present, so repeated true calls never
     * duplicate it.
     */
    final void setPlanVisible (boolean visible) {
        if (visible) {
            if (planPanel == null) {
                planPanel = new PlanView();
            }
            if (tabs.indexOfComponent(planPanel) == -1) {
                tabs.addTab("Execution Plan", IconManager.getIcon("execplan.png"), planPanel);
            }
        } else {
            tabs.remove(planPanel);
        }
    }
    /**
     * Empties both text outputs but leaves grid tabs and resultMode untouched.
     */
    final void clearOutput () {
        if (resultText != null) {
            resultText.setText("");
        }
        messageArea.setText("");
    }

    /**
     * Replaces the editor text and moves the caret to the start.
     */
    public final void setSqlText (String sql) {
        editor.setText(sql);
        editor.setCaretPosition(0);
    }
    /**
     * Null before any grid result, after release, or once the latest panel is cleared or
     * collected.
     */
    public final ResultTablePanel currentResultPanel() {
        return resultRef != null ? (ResultTablePanel) resultRef.get() : null;
    }

    // The names other callers use for the members above.

    final void appendLog(String text) {
        // Appends to the editor, not to the Messages tab.
        editor.append(text);
    }

    final void insertText(String text) {
        editor.insertAtCaret(text);
    }

    public final void setText(String sql) {
        setSqlText(sql);
    }

    final void prepareResultArea() {
        clearOutput();
    }

    /**
     * Always adds another text tab, even when one exists.
     */
    final void prepareTextTab() {
        createResultArea();
    }
}
