/*
 * Builds the history panel lazily, fills its tree table from the shared HistoryStore and keeps it
 * current. getComponent creates the view once and wires its buttons and listeners. Store changes
 * only set a dirty flag through DirtyFlagListener. When the panel is shown,
 * VisibilityRefreshListener calls refresh, which rebuilds the tree only if the flag is set. The
 * selection and double-click listeners read the view field directly, and clearing history moves
 * the store's cutoff ahead and purges.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Controller for the query history panel.
 */
final class HistoryController implements ActionListener
{
    /**
     * Package-visible so the listener classes can reach the tree table and editor; it stays null
     * until getComponent first runs.
     */
    HistoryPanel view;
    
    private boolean initialized = false;
    private HistoryTreeModel treeModel = null;
    /**
     * Starts true so the first refresh rebuilds; markDirty and the reload button set it, and
     * refresh clears it.
     */
    private boolean needsRefresh = true;
    /**
     * Each helper receives this controller and calls back into it; they exist from construction
     * but are only attached once the view is built.
     */
    private HistoryMouseAdapter mouseListener =
        new HistoryMouseAdapter(this);
    private VisibilityRefreshListener shownListener =
        new VisibilityRefreshListener(this);
    private DirtyFlagListener changeListener =
        new DirtyFlagListener(this);
    private HistorySelectionListener selectionListener =
        new HistorySelectionListener(this);
    
    public final JComponent getComponent()
    {
        if(view == null) {
            // init components on first activation
            view = new HistoryPanel();
            view.treeTable.setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            view.clearButton.addActionListener(this);
            // The three paste buttons pass the history editor's content to
            // MainController.writeToEditor, differing only in the mode character.
            view.pasteAtCursorButton.addActionListener((ae) -> {
                String s = view.editor.getContent();
                MainController.getInstance().writeToEditor(s, 'I');
            });
            view.pasteAtEndButton.addActionListener((ae) -> {
                String s = view.editor.getContent();
                MainController.getInstance().writeToEditor(s, 'A');
            });
            view.pasteReplaceButton.addActionListener((ae) -> {
                String s = view.editor.getContent();
                MainController.getInstance().writeToEditor(s, 'R');
            });

            view.treeTable.setExpandsSelectedPaths(true);
            // First and last return early on an empty table, where setRowSelectionInterval would
            // reject index 0 or -1.
            view.firstButton.addActionListener((ae) -> {
                if(view.treeTable.getRowCount() == 0) {
                    return;
                }
                view.treeTable.setRowSelectionInterval(0, 0);
            });
            view.lastButton.addActionListener((ae) -> {
                int i = view.treeTable.getRowCount() - 1;
                if(i < 0) {
                    return;
                }
                view.treeTable.setRowSelectionInterval(i, i);
            });
            
            // With no selection getSelectedRow is -1, so next selects row 0. Example: with 5 rows
            // and row 4 selected, next computes 5 >= 5 and leaves the selection unchanged.
            view.nextButton.addActionListener((ae) -> {
                int i = view.treeTable.getSelectedRow();
                i++;
                if(i >= view.treeTable.getRowCount()) {
                    return;
                }
                view.treeTable.setRowSelectionInterval(i, i);
            });
            // From no selection, previous computes -2 and does nothing; from row 0 it computes -1
            // and stops at the first row.
            view.previousButton.addActionListener((ae) -> {
                int i = view.treeTable.getSelectedRow();
                i--;
                if(i < 0) {
                    return;
                }
                view.treeTable.setRowSelectionInterval(i, i);
            });
            
            view.addComponentListener(shownListener);
            view.treeTable.addMouseListener(mouseListener);
            initTable();
        }
        return view;
    }

    private void initTable()
    {
        final JXTreeTable tbl = view.treeTable;
        // try the auto-resizing thing
        tbl.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_LAST_COLUMN);

        // now finally fill the tree:
        final HistoryStore store = HistoryStore.getInstance();
        treeModel = new HistoryTreeModel(store);
        tbl.setTreeTableModel(treeModel);
        // With auto-creation off, the columns built from the model are kept, so later model events
        // do not discard the width settings on column 0.
        tbl.setAutoCreateColumnsFromModel(false);
        treeModel.fireTreeStructureChanged();
        tbl.getColumnExt(0).setPreferredWidth(200);
        tbl.getColumnExt(0).setWidth(200);
        tbl.getColumnExt(0).setMaxWidth(200);
        tbl.setTreeCellRenderer(new HistoryTreeCellRenderer());
        tbl.setRootVisible(false);
        // HistorySelectionListener copies the selected rows' statements into the view's editor.
        tbl.getSelectionModel().addListSelectionListener(selectionListener);
        // Any add or purge in the store only marks this view dirty; the actual rebuild waits for
        // refresh.
        HistoryStore.getInstance().addChangeListener(changeListener);

        // The double form sets the divider proportionally, and Swing applies it only once the
        // split pane has a size.
        view.splitPane.setDividerLocation(0.80);
        view.refreshButton.setToolTipText("Reload");
        view.refreshButton.addActionListener((ae) -> {
            // Setting the flag first makes the reload button rebuild even when no store change has
            // arrived.
            needsRefresh = true; // force reload
            refresh();
        });
    }

    /**
     * Only records that a rebuild is due; it happens when the panel is next shown or reload is
     * pressed.
     */
    final void markDirty()
    {
        needsRefresh = true;
    }

    final synchronized void refresh()
    {
        if(!initialized) {
            initialized = true;
            initTable();
        }
        if(needsRefresh) {
            treeModel.fireTreeStructureChanged();
            // only reload on the /first/ visibility event after a modification
            needsRefresh = false;
            // getRowCount grows as each expanded row reveals its children, so this loop also
            // expands nested rows that appear below the current index.
            for(int i = 0; i < view.treeTable.getRowCount(); i++) {
                view.treeTable.expandRow(i);
            }
        }
    }
        
    @Override
    public final void actionPerformed(final ActionEvent ae)
    {
        String s = ae.getActionCommand();
        // Only the CLEAR_ALL command does anything, so the clear button must carry that action
        // command.
        if(s.equals("CLEAR_ALL")) {
            int v = JOptionPane.showConfirmDialog(
                MainController.getInstance().getFrame(),
                "Delete all history entries?",
                "Delete history?", JOptionPane.YES_NO_OPTION);
            if(v == JOptionPane.YES_OPTION) {
                // every entry executed until now goes, not only those older than the start
                HistoryStore.getInstance().cutoff = System.currentTimeMillis() + 1;
                // purgeOld drops every entry executed before the new cutoff and then fires a
                // change, which marks this view dirty.
                HistoryStore.getInstance().purgeOld();
            }
        }
    }
}
