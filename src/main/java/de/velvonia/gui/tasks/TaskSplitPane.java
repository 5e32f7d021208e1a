/*
 * Only builds and lays out components; the tables, menu items and details panel are non-private so
 * other classes can fill the tables, wire the menu and reach the details form.
 */
package de.velvonia.gui.tasks;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import de.velvonia.gui.controls.ResultTablePanel;
import org.jdesktop.swingx.JXTitledPanel;

//
// split pane with the task lists on top and the task details below:
// - top: tabs with the available tasks and the history of task executions
// - bottom: details of a task or of a task that is about to be created
//
final class TaskSplitPane extends JSplitPane
{
  public TaskDetailsPanel detailsPanel = new TaskDetailsPanel();
  /**
   * Holds "Add new" and "Delete", then a separator, then "Cancel"; no item gets a listener here.
   */
  public JPopupMenu contextMenu = new JPopupMenu();
  public JMenuItem addItem = new JMenuItem();
  public JMenuItem deleteItem = new JMenuItem();
  public JMenuItem cancelItem = new JMenuItem();
  private JXTitledPanel tasksTitledPanel = new JXTitledPanel();
  private JXTitledPanel detailsTitledPanel = new JXTitledPanel();
  JTabbedPane tabbedPane = new JTabbedPane();
  ResultTablePanel tasksTable = new ResultTablePanel();
  ResultTablePanel historyTable = new ResultTablePanel();

  public TaskSplitPane()
  {
    try
    {
      addItem.setText("Add new");
      deleteItem.setText("Delete");
      cancelItem.setText("Cancel");

      contextMenu.add(addItem);
      contextMenu.add(deleteItem);
      contextMenu.addSeparator();
      contextMenu.add(cancelItem);

      // Single selection limits each table to one selected row, and with auto-resize off the
      // columns keep their own widths instead of being squeezed to the table width.
      tasksTable.getTable().setSelectionMode(ListSelectionModel.
          SINGLE_SELECTION);
      tasksTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      historyTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      historyTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      tabbedPane.add(tasksTable, "Tasks");
      tabbedPane.add(historyTable, "History");

      tasksTitledPanel.setTitle("Tasks");
      tasksTitledPanel.setContentContainer(tabbedPane);
      detailsTitledPanel.setTitle("Task Details");
      detailsTitledPanel.setContentContainer(detailsPanel);

      // With the vertical orientation set next, 200 is the height in pixels given to the upper
      // part.
      this.setDividerLocation(200);
      this.setOrientation(JSplitPane.VERTICAL_SPLIT);

      // "top" and "bottom" match JSplitPane.TOP and BOTTOM, which in a vertical split are the
      // upper and lower components.
      this.add(tasksTitledPanel, "top");
      this.add(detailsTitledPanel, "bottom");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
