/*
 * Represents one configured server in the connection tree, turning its Server record into a label,
 * an icon and a context menu. The base icon is chosen once in the constructor from the server's
 * image path or its kind, and getIcon layers the connected, connecting and failed flags on top of
 * it. refreshDisplayData rebuilds the label, with a version suffix when a class-wide toggle is on,
 * so existing nodes change only when it is called again after ShowVersions. The popup menu is
 * filled with toolbar actions on first request, and the base class then appends its generic node
 * actions.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A class that defines the nodes in the connection tree.
 */
public
final
class ConnectionTreeNode extends IxDBTreeNode {

    /**
     * Set once the kind-specific actions have been added, so later popup requests don't add them a
     * second time.
     */
    private boolean	    _menu_initialzed        = false;
    private	boolean     _connected	            = false;
    private boolean	    _failed2connect 	    = false;
    /**
     * Copied from the logical name on every refreshDisplayData; unlike the node label it never
     * carries the version suffix.
     */
    private String      _serverName   	        = ""; // server name
    private final Server _serverInfo;

    /**
     * Server kind captured at construction and used for the icon and the menu layout;
     * refreshDisplayData asks the Server again instead of reading these fields.
     */
    private final boolean _isJDBCConnection;
    private final boolean _isIRIS;

    /**
     * While true and not connected, getIcon shows the connecting icon in place of the server icon.
     */
    private boolean _connecting;
    /**
     * Base icon fixed at construction; the success and error overlays are drawn on top of it.
     */
    private final Icon ICO_CONNECTION;


    /**
     * The constructor.
     */
    public ConnectionTreeNode(Server server) {

        super();

        _serverInfo = server;

        // Runs before the kind flags are assigned, which works because refreshDisplayData queries
        // the Server directly rather than those fields.
        refreshDisplayData();

        _isJDBCConnection = _serverInfo.isJDBCConnection();
        _isIRIS = _serverInfo.isIRIS();

        // Precedence is image path, then JDBC, then IRIS, then the default icon; a JDBC server
        // with an image path therefore uses that path.
        if (_serverInfo.getImagepath() != null) {
            ICO_CONNECTION = IconManager.getIcon(_serverInfo.getImagepath());
        } else if (_isJDBCConnection){
            ICO_CONNECTION = IconManager.getIcon("database_server.png");
        } else if (_isIRIS) {
            ICO_CONNECTION = IconManager.getIcon("iris.png");
        } else {
            ICO_CONNECTION = IconManager.getIcon("cache.png");
        }
    }

    /**
     * Shared by all nodes; flipped by ShowVersions and read only when a node's label is rebuilt.
     */
    private static boolean _showVersion = false;

    static void ShowVersions() {
        _showVersion = !_showVersion;
    }

    /**
     * Label is the logical name, or with the toggle on 'name (version)', using the driver version
     * for JDBC servers and the server version otherwise; a null or empty version shows as '?',
     * e.g. 'Test (?)'.
     */
    final void refreshDisplayData() {
        _serverName = _serverInfo.getLogicalName();
        if (_showVersion){
            if (_serverInfo.isJDBCConnection()) {
                String driverVersion = _serverInfo.getDriverVersion();
                if (driverVersion == null || driverVersion.length()==0) driverVersion = "?";
                setName(_serverInfo.getLogicalName() +" (" + driverVersion + ")");
            } else {
                String serverversion = _serverInfo.getServerversion();
                if (serverversion == null || serverversion.length()==0) serverversion = "?";
                setName(_serverInfo.getLogicalName() +" (" + serverversion + ")");
            }
        } else {
            setName(_serverInfo.getLogicalName());
        }
    }
    /**
     * Returns whether this node is connected.
     *
     * @return if it is connected.
     */
    public final boolean isConnected() {
        return this._connected;
    }

    /**
     * Sets the connected state
     *
     * @param connected the new state.
     */
    public final void setConnected(final boolean connected){
        this._connected = connected;
        // Clearing the failure here means setConnected(false) also removes the error overlay.
        this._failed2connect = false;
    }

    /**
     * Gets the server name
     */
    final String getServerName(){
        return _serverName;
    }

    /**
     * Gets the ServerInfo object
     */
    public final Server getServer(){
        return this._serverInfo;
    }


    /**
     * Gets the version from the server.
     */
    final String getServerInfo(){
        return this._serverInfo.getVersionInfo();
    }

    /**
     * Sets the version from the server.
     */
    public final void setServerInfo(String version){
        this._serverInfo.setVersionInfo(version);
    }

    /**
     * The error overlay appears only while the node is neither connected nor connecting.
     */
    public final void setFailedToConnect(){
        this._failed2connect = true;
    }


    /**
     * Sets the appropriate image.
     *
     * @return the icon
     */
    @Override
    public final Icon getIcon(){

        // Connected wins over connecting, which wins over failed, so an old failure is hidden
        // while a new attempt is running.
        if( this._connected) {
            return IconManager.overlayIcon(ICO_CONNECTION, "success_ovr.png");
        }
        else
        {
            if (this._connecting) {
                return IconManager.getIcon("connect.png");
            }
            else
            {
                if (this._failed2connect) {
                    return IconManager.overlayIcon(ICO_CONNECTION, "error_ovr.png");
                } else {
                    return ICO_CONNECTION;
                }
            }
        }
    }


    /**
     * Returns the context menu
     *
     * @return Context menu
     */
    @Override
    public final JPopupMenu getPopupMenu(){

        if( this._menu_initialzed == false ) {

            // JDBC servers get connect, refresh, info, JDBC properties and connection management
            // actions; other servers additionally get namespace, process, lock, journal and
            // remove-favorite actions, use server properties, and order the groups differently.
            if (_isJDBCConnection) {

                // Must be assigned before super.getPopupMenu, which creates a menu only while
                // m_popupmenu is null.
                m_popupmenu = new JPopupMenu();
                m_popupmenu.add(MainController.getInstance().toolBar.connectAction);
                m_popupmenu.addSeparator();
                m_popupmenu.add(MainController.getInstance().toolBar.refreshServerAction);
                m_popupmenu.add(MainController.getInstance().toolBar.systemInfoAction);

                m_popupmenu.addSeparator();
                m_popupmenu.add(MainController.getInstance().toolBar.jdbcPropertiesAction);

                m_popupmenu.add(MainController.getInstance().toolBar.editConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.copyConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.exportConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.deleteConnectionAction);

                m_popupmenu.addSeparator();

                m_popupmenu.add(MainController.getInstance().toolBar.closeConnectionAction);
            } else {

                m_popupmenu = new JPopupMenu();
                m_popupmenu.add(MainController.getInstance().toolBar.connectAction);
                m_popupmenu.add(MainController.getInstance().toolBar.namespacesAction);
                m_popupmenu.add(MainController.getInstance().toolBar.processesAction);
                m_popupmenu.add(MainController.getInstance().toolBar.locksAction);
                m_popupmenu.add(MainController.getInstance().toolBar.journalAction);

                m_popupmenu.addSeparator();
                m_popupmenu.add(MainController.getInstance().toolBar.closeConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.removeFavoriteAction);

                m_popupmenu.addSeparator();
                m_popupmenu.add(MainController.getInstance().toolBar.refreshServerAction);
                m_popupmenu.add(MainController.getInstance().toolBar.systemInfoAction);

                m_popupmenu.addSeparator();

                m_popupmenu.add(MainController.getInstance().toolBar.serverPropertiesAction);
                m_popupmenu.add(MainController.getInstance().toolBar.editConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.copyConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.exportConnectionAction);
                m_popupmenu.add(MainController.getInstance().toolBar.deleteConnectionAction);


            }

            this._menu_initialzed	= true;
        }

        // Returns the same menu instance on every call; the base call adds the generic actions
        // after a separator on its first run.
        return super.getPopupMenu();
    }


    public final boolean isConnecting() {
        return _connecting;
    }

    /**
     * Only stores the flag; nothing here repaints the tree.
     */
    public final void setConnecting(boolean connecting){
        this._connecting = connecting;
    }

}
