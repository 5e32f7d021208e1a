/*
 * Listens for the Ok button of a task details panel and keeps a reference to the panel it was
 * created for.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener
{
  private TaskDetailsPanel taskPanel;

  OkButtonListener(TaskDetailsPanel taskPanel)
  {
    this.taskPanel = taskPanel;
  }

  @Override
public final void actionPerformed(ActionEvent e)
  {
  }
}
