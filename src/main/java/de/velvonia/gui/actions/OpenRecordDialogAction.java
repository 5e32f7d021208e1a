/*
 * Opens a record view of a result table in a dialog, starting at the selected row and the edited
 * column. It works only when the table model is a DataStoreTableModel with at least one row;
 * otherwise it returns without showing anything. The dialog is packed to its preferred size,
 * capped at 60 percent of the screen in each direction, centered, shown and then disposed. Any
 * exception goes to the error dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.RecordPanel;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import workbench.gui.components.DataStoreTableModel;
import workbench.gui.components.ValidatingDialog;
import workbench.storage.DataStore;

/**
 * Opens a record dialog.
 * 
 */
public final class OpenRecordDialogAction extends AbstractAction {

  /**
   * The panel whose table model feeds the dialog; only the constructor sets it.
   */
  private ResultTablePanel resultPanel;

  public OpenRecordDialogAction(ResultTablePanel aResultPanel) {
    putValue(NAME, "Open record dialog...");
    putValue(SMALL_ICON, IconManager.getIcon("watch_window.png"));
    putValue(SHORT_DESCRIPTION, "Open record dialog");
    resultPanel = aResultPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    try {
      if (!(this.resultPanel.getTableModel() instanceof DataStoreTableModel)) {
        return;
      }
      DataStore ds = ((DataStoreTableModel) this.resultPanel.getTableModel()).getDataStore();
      if (ds.getRowCount() == 0) {
        return;
      }

      int row = resultPanel.getSelectedModelRow();
      // With no selected row, the view starts at the first row.
      if (row < 0) {
        row = 0;
      }

      int col = resultPanel.getTable2().getEditingColumn();
      // A negative editing column, as when no cell is being edited, falls back to the first
      // column.
      if (col < 0) {
        col = 0;
      }

      RecordPanel panel = new RecordPanel((DataStoreTableModel) this.resultPanel.getTableModel(), row, col);
      ValidatingDialog dialog = new ValidatingDialog((Frame) MainController.getInstance().getFrame(), "Record View", panel);
      Dimension size = dialog.getPreferredSize();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

      // On a 1920 x 1080 screen, for example, the cap is 1152 x 648.
      int w = (int) (screenSize.width * 0.6D);
      int h = (int) (screenSize.height * 0.6D);

      Dimension maxSize = new Dimension(w, h);
      panel.setMaximumSize(maxSize);
      dialog.setMaximumSize(maxSize);

      boolean adjustSize = false;

      // When the dialog is taller than the cap, its preferred size becomes the cap; its width is
      // first padded by the scrollbar width (32 if the defaults report none) plus 20.
      if (size.height > maxSize.height) {
        adjustSize = true;
        UIDefaults defaults = UIManager.getDefaults();
        int scrollBarWidth = defaults.getInt("ScrollBar.width");
        if (scrollBarWidth <= 0L) {
          scrollBarWidth = 32;
        }
        size.width += scrollBarWidth + 20;
      }

      if (size.width > maxSize.width) {
        adjustSize = true;
      }

      if (adjustSize) {
        dialog.setPreferredSize(maxSize);
        dialog.pack();
      }
      dialog.pack();
      try {
        SqlDlUtils.centerWindow(dialog);
        dialog.setVisible(true);
      } finally {
        // Dispose runs once setVisible returns, and also when centering or showing throws.
        dialog.dispose();
      }
    } catch (Exception ex) {
      ErrorDialogHandler.showException(ex);
    }
  }
}
