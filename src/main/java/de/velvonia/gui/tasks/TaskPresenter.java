package de.velvonia.gui.tasks;

import de.velvonia.core.TaskData;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

//
// loads a task of a server and shows it in the task details panel
//
final class TaskPresenter
{
  private TaskDetailsPanel detailsPanel;
  private TaskData task = null;
  private Server server;

  /**
   * The Ok listener is registered here, in addition to the one the panel adds itself.
   */
  public TaskPresenter(Server server, TaskDetailsPanel detailsPanel)
  {
    this.detailsPanel = detailsPanel;
    this.server = server;

    detailsPanel.okButton.addActionListener(new ActionListener() {
      @Override
	public void actionPerformed(ActionEvent e)
      {

      }
    });
  }

  /**
   * Any exception from the query, the row mapping or the display goes to the error dialog instead
   * of propagating.
   */
  final void loadTask(int id)
  {
    try
    {
      ResultSet rs = MainController.getInstance().getConnectionManager().executeQuery(server, "SELECT * FROM %SYSTEM.Task WHERE Id="+id);
      // Moves to the first row of the result, the task with the given Id.
      rs.next();

      org.apache.commons.dbutils.BeanProcessor binder = new org.apache.commons.dbutils.BeanProcessor();
      task = binder.toBean(rs, TaskData.class);
      showTask(task);
    }
    catch (Exception e)
    {
      ErrorDialogHandler.showException(e);
    }
  }

  private void showTask(TaskData task)
  {
    // These fields are package-private on the panel, so this only compiles inside this package.
    detailsPanel.nameField.setText(task.getName());
    detailsPanel.descriptionArea.setText(task.getDescription());
    detailsPanel.codeArea.setText(task.getCode());
  }

  public final void newTask()
  {
    task = new TaskData();
    // A fresh TaskData supplies name and code, and the description starts as a placeholder prompt.
    task.setDescription("<please enter description>");
    showTask(task);
  }
}
