package de.velvonia.gui;

import workbench.log.LogMgr;
import workbench.util.WbThread;

/**
 * This thread hands the established source connection to the panels of
 * the connection window without blocking the event dispatch thread.
 */
final class ConnectionSetupThread extends WbThread
{

  private ConnectionToolWindow connectionWindow;

  /**
   * Construct the connect thread, with name and the window to be
   * set up.
   *
   * @param connectionWindow ConnectionToolWindow, the connection window
   * @param threadName String, name of the thread
   */
  ConnectionSetupThread(ConnectionToolWindow connectionWindow,
                        String threadName)
  {
    super(threadName);
    this.connectionWindow = connectionWindow;
  }

  /**
   * Pass the source connection to both panels of the window.
   */
  @Override
  public final void run()
  {
    // hand the source connection to both panels
    ConnectionToolWindow window = this.connectionWindow;
    // The message is logged before either panel is touched, so it appears even if setConnection
    // fails.
    LogMgr.logDebug(new ServerCallerInfo(this),
                    "Source connection established retrieving tables.");
    // Both panels receive the connection object from the window's sourceConnection field. That
    // field must already be set when run() starts, because a null there is passed straight to both
    // panels.
    window.sourceExplorerPanel.setConnection(this.connectionWindow.sourceConnection);
    window.destinationPanel.setConnection(this.connectionWindow.sourceConnection);
  } // end run

} // end ConnectionSetupThread
