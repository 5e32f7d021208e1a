package de.velvonia.gui;

import workbench.WbManager;
import workbench.util.WbThread;

/**
 * The disconnect thread is used to disconnect the connection window and
 * unregister it as tool window.
 */
final class DisconnectThread extends WbThread
{

	/** Connection window */
	private ConnectionToolWindow connectionWindow;

	/**
	 * Construct the thread used for disconnecting a connection
	 * with name.
	 *
	 * @param connectionWindow ConnectionToolWindow, the connection window
	 * @param threadName String the name of the thread
	 */
	DisconnectThread(ConnectionToolWindow connectionWindow,
	                 String threadName)
	{
		super(threadName);
		this.connectionWindow = connectionWindow;
	} // end constructor

	/**
	 * Disconnect the connection window and unregister it.
	 */
	@Override
	public final void run()
	{
		// disconnect the connection window
		this.connectionWindow.disconnect();
		// unregister current connection window
		ConnectionToolWindow window = this.connectionWindow;
		// Unregistering comes only after disconnect() returns. If disconnect() throws, the window
		// is never unregistered, because nothing here catches the exception.
		WbManager.getInstance().unregisterToolWindow(window);
	}

} // end DisconnectThread
