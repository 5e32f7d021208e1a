package de.velvonia.gui;

import workbench.db.ConnectionProfile;
import workbench.util.WbThread;

/**
 * Thread for connecting the connection window using the related profile
 * without blocking the event dispatch thread.
 */
final class ProfileConnectThread extends WbThread
{

  private ConnectionToolWindow connectionWindow;
  private ConnectionProfile profile;

  /**
   * Construct the connect thread used for attempting a connection by profile,
   * with name and profile of the connection.
   *
   * @param threadName String, name of the thread
   * @param connectionWindow ConnectionToolWindow, the connection window
   * @param connectionProfile ConnectionProfile, the related connection profile
   */
  ProfileConnectThread(ConnectionToolWindow connectionWindow,
                       String threadName,
                       ConnectionProfile connectionProfile)
  {
    // The arguments arrive as window, thread name, profile, which is not the order the javadoc
    // lists them in. Only the name is passed to the superclass.
    super(threadName);
    this.connectionWindow = connectionWindow;
    this.profile = connectionProfile;
  }

  /**
   * Connect using the related profile.
   */
  @Override
  public final void run()
  {
    // Nothing here catches an exception thrown by connect(), so such an exception ends this
    // thread.
    this.connectionWindow.connect(this.profile);
  } // end run

} // end ProfileConnectThread
