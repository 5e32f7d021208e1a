package de.velvonia.gui;

import workbench.util.WbThread;

/**
 * Thread for reloading the connection window without blocking the
 * event dispatch thread.
 */
final class ReloadThread extends WbThread
{

  private ConnectionToolWindow connectionWindow;

  /**
   * Construct the reload thread, with name and the window to be
   * reloaded.
   *
   * @param threadName String, name of the thread
   * @param toolWindow ConnectionToolWindow, the connection window
   */
  ReloadThread(ConnectionToolWindow toolWindow, String threadName)
  {
    super(threadName);
    this.connectionWindow = toolWindow;
  }

  /**
   * Reload the connection window.
   */
  @Override
  public final void run()
  {
    // reload() runs on this worker thread, which keeps the event dispatch thread free. Nothing
    // here catches exceptions thrown by reload().
    this.connectionWindow.reload();
  } // end run

} // end ReloadThread
