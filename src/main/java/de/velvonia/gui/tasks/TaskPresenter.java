package de.velvonia.gui.tasks;

import de.velvonia.core.TaskData;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

//
// loads a task of a server and shows it in the task details panel
//
final class TaskPresenter
{
  private TaskDetailsPanel detailsPanel;
  private TaskData task = null;
  private Server server;
  /** Id of the shown task; null for a new one that is not saved yet. */
  private Integer taskId = null;
  /** set by TasksView and TaskActions: reload the task list, enable the actions of a shown task */
  Runnable reloadTasks;
  TaskActions actions;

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
      ResultSet rs = MainController.getInstance().getConnectionManager().executeQuery2(server, "SELECT * FROM %SYSTEM.Task WHERE Id="+id);
      // Moves to the first row of the result, the task with the given Id.
      rs.next();

      org.apache.commons.dbutils.BeanProcessor binder = new org.apache.commons.dbutils.BeanProcessor();
      task = binder.toBean(rs, TaskData.class);
      taskId = id;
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
    actions.taskShown(taskId != null);
  }

  /**
   * Writes the edited fields of the shown task to the server: a new task gets the next free Id.
   */
  final void saveTask()
  {
    task.setName(detailsPanel.nameField.getText());
    task.setDescription(detailsPanel.descriptionArea.getText());
    task.setCode(detailsPanel.codeArea.getText());
    String sql = taskId == null
        ? "INSERT INTO %SYSTEM.Task(Name, Description, Code, Id) SELECT ?, ?, ?, COALESCE(MAX(Id), 0) + 1 FROM %SYSTEM.Task"
        : "UPDATE %SYSTEM.Task SET Name = ?, Description = ?, Code = ? WHERE Id = ?";
    try (PreparedStatement ps = taskConnection().prepareStatement(sql))
    {
      ps.setString(1, task.getName());
      ps.setString(2, task.getDescription());
      ps.setString(3, task.getCode());
      if (taskId != null) ps.setInt(4, taskId);
      ps.executeUpdate();
      if (taskId == null)
      {
        ResultSet rs = MainController.getInstance().getConnectionManager().executeQuery2(server, "SELECT MAX(Id) FROM %SYSTEM.Task");
        rs.next();
        taskId = rs.getInt(1);
      }
      reloadTasks.run();
      showTask(task);
    }
    catch (Exception e)
    {
      ErrorDialogHandler.showException(e);
    }
  }

  /**
   * Deletes the shown task on the server and shows a new, empty one.
   */
  final void deleteTask()
  {
    try (PreparedStatement ps = taskConnection().prepareStatement("DELETE FROM %SYSTEM.Task WHERE Id = ?"))
    {
      ps.setInt(1, taskId);
      ps.executeUpdate();
      reloadTasks.run();
      newTask();
    }
    catch (Exception e)
    {
      ErrorDialogHandler.showException(e);
    }
  }

  /**
   * Drops the edits: the task is shown again as it was loaded or created.
   */
  final void cancelEdit()
  {
    showTask(task);
  }

  /** the server-level connection the task tables are read through */
  private Connection taskConnection()
  {
    return MainController.getInstance().getConnectionManager().getManager(server).getConnection("%SYS");
  }

  public final void newTask()
  {
    task = new TaskData();
    taskId = null;
    // A fresh TaskData supplies name and code, and the description starts as a placeholder prompt.
    task.setDescription("<please enter description>");
    showTask(task);
  }
}
