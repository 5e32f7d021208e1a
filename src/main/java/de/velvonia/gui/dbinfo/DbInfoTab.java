/*
 * Builds and caches one tabbed information panel per connection node. showNodeInfo creates the
 * panel once per node, stores it in panelsByNode, opens a connection for the server of
 * _myConnectionTreeNode, stores the connection's DatabaseMetaData in metaData and then calls
 * loadMetaData, which reads that field. loadMetaData calls the metadata object's methods by
 * reflection. It puts scalar and text results into a sorted property table and splits five
 * comma-separated lists into their own tabs. open only returns a cached panel, and close empties
 * the cache.
 */
package de.velvonia.gui.dbinfo;

import de.velvonia.gui.AbstractNamespacePanel;
import de.velvonia.gui.ConnectionTreeNode;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultTablePanel;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public final class DbInfoTab extends AbstractNamespacePanel
{
    /**
     * Raw map from tree node to its DbInfoPanel; lookups depend on the nodes' equals and hashCode.
     */
    private Map panelsByNode;

    /**
     * Set by showNodeInfo just before loadMetaData reads it; each newly built node replaces it.
     */
    private DatabaseMetaData metaData;

    public DbInfoTab()
    {
        panelsByNode = new HashMap();
        _wantCalledForActivation = false;
    }

    public final JComponent open( final IxDBTreeNode node )
    {
        if( node == null )
        {
            return null;
        }
        else
        {
            // Never builds a panel. A node not yet passed to showNodeInfo, or any node after
            // close, yields null.
            if( panelsByNode.containsKey( node ) )
            {
                return (JComponent) panelsByNode.get( node );
            }
            else
            {
                return null;
            }
        }
    }

    public final void close( final Session session )
    {
        if( panelsByNode.size() == 0 )
        {
            return;
        }

        // The panels are dropped, not disposed; the next showNodeInfo for a node builds a new one.
        panelsByNode.clear();
    }

    private void loadMetaData( final DbInfoPanel panel )
    {
        try
        {
            final DatabaseMetaData meta = metaData;

            final DbInfoPanel target = panel;

            final DatabaseMetaData data = meta;

            // Map keys are sorted
            final Map map = new SortedPropertyMap();

            final Class cls = data.getClass();

            final Method[] methods = cls.getMethods();

            // Each model starts with no items. A list whose method fails or returns null keeps
            // that state and shows as empty.
            final StringListModel sqlKeywordsModel = new StringListModel();
            final StringListModel stringFunctionsModel = new StringListModel();
            final StringListModel systemFunctionsModel = new StringListModel();
            final StringListModel numericFunctionsModel = new StringListModel();
            final StringListModel timeDateFunctionsModel = new StringListModel();

            for( final Method method : methods )
            {
                String name = method.getName();

                try
                {
                    final Class returnType = method.getReturnType();

                    // void counts as primitive, so void methods pass this test too. Methods with
                    // parameters also pass but fail in invoke with an argument-count error that
                    // the Throwable catch swallows, so only the no-argument supportsConvert gets a
                    // row.
                    if( returnType.isPrimitive() ||
                        returnType.getName().endsWith( "String" ) )
                    {
                        boolean skip = false;

                        // These names are kept out of the table. UDTs and type info get their own
                        // tabs from result sets further down.
                        if( name.startsWith( "toString" ) )
                        {
                            skip = true;
                        }
                        else if( name.startsWith( "getUDTs" ) )
                        {
                            skip = true;
                        }
                        else if( name.startsWith( "getTypeInfo" ) )
                        {
                            skip = true;
                        }
                        else if( name.startsWith( "getURL" ) )
                        {
                            skip = true;
                        }
                        else if( name.startsWith( "getUserName" ) )
                        {
                            skip = true;
                        }
                        else if( name.startsWith( "hashCode" ) )
                        {
                            skip = true;
                        }
                        else if( name.equals( "close" ) )
                        {
                            // some drivers' metadata objects let go of their connection
                            skip = true;
                        }

                        if( ! skip )
                        {
                            if( name.startsWith( "get" ) )
                            {
                                // Strips the prefix, so getDriverName becomes the key DriverName,
                                // while isReadOnly keeps its full name. Because the map sorts
                                // case-sensitively, DriverName comes before
                                // allProceduresAreCallable.
                                name = name.substring( 3 );
                            }

                            final Object value = method.invoke( data );

                            // A null result still gets a row with a null value instead of being
                            // dropped.
                            if( value == null )
                            {
                                map.put( name, value != null ? value.toString() : null );
                            }
                            else
                            if( name.equalsIgnoreCase( "SQLKeywords" ))
                            {
                            	// The stripped names are compared ignoring case. The split is on
                            	// commas only, so "ABS, ACOS" gives "ABS" and " ACOS" with its
                            	// leading space, and split drops trailing empty pieces.
                            	sqlKeywordsModel.setItems( value.toString().split( "\\," ) );
                            }
                            else
                            if( name.equalsIgnoreCase( "StringFunctions" ))
                            {
                            	stringFunctionsModel.setItems( value.toString().split( "\\," ) );
                            }
                            else
                            if( name.equalsIgnoreCase( "SystemFunctions" ))
                            {
                            	systemFunctionsModel.setItems( value.toString().split( "\\," ) );
                            }
                            else
                            if( name.equalsIgnoreCase( "NumericFunctions" ))
                            {
                            	numericFunctionsModel.setItems( value.toString().split( "\\," ) );
                            }
                            else
                            if( name.equalsIgnoreCase( "TimeDateFunctions" ))
                            {
                            	timeDateFunctionsModel.setItems( value.toString().split( "\\," ) );
                            }
                            else
                            {
                            	map.put( name, value != null ? value.toString() : null );
                            }
                        }
                    }
                }
                catch( final AbstractMethodError ame )
                {
                    // An AbstractMethodError that reaches this catch stores the literal
                    // Unsupported_Method, so the property stays visible.
                    map.put( name, "Unsupported_Method" );
                }
                catch( final Throwable ignored )
                {
                }
            }

            // The map is handed over only after the loop has collected every entry.
            target.dbInfoPanel.setMapData( map );
            target.dbInfoPanel.fitColumnsToData();

            // Null catalog, schema pattern and types leave those criteria unrestricted. These two
            // calls have no inner catch, so a failure in either goes to the outer handler and
            // leaves the client properties and all five function lists unset.
            target.userDatatypesPanel.setResultSet( data.getUDTs( null, null, null, null ) );

            target.datatypesPanel.setResultSet( data.getTypeInfo() );

            try
            {
            	// Any Error or other Throwable from this call is swallowed, so a failure here does
            	// not stop the function lists below from being set.
            	target.clientPropertiesPanel.setResultSet( data.getClientInfoProperties() );
            }
            catch( final Error ie )
            {
            	
            }
            catch( final Throwable ignored )
            {
            	
            }

            target.numericFunctionsList.setModel( numericFunctionsModel );

            target.sqlKeywordsList.setModel( sqlKeywordsModel );

            target.stringFunctionsList.setModel( stringFunctionsModel );

            target.systemFunctionsList.setModel( systemFunctionsModel );

            target.timeDateFunctionsList.setModel( timeDateFunctionsModel );

        }
        catch( final Throwable ex )
        {
            // Reports whatever escapes the steps above; anything set before the failure stays in
            // the panel.
            ErrorDialogHandler.showThrowable( ex );
        }
    }

    /**
     * Builds the panel for ctn on its first call and fires a state change on every call, so later
     * calls for the same node only fire the event.
     */
    public final void showNodeInfo( final ConnectionTreeNode ctn )
    {
        _wantCalledForActivation = true;

        // The cache key is ctn, while the connection, tree selection and _node below all use
        // _myConnectionTreeNode.
        if( ! panelsByNode.containsKey( ctn ) )
        {
            _isActivated = true;

            final DbInfoPanel panel = new DbInfoPanel();

            panel.tabs = new JTabbedPane();

            panel.dbInfoPanel = new ResultTablePanel();
            panel.datatypesPanel = new ResultTablePanel();
            panel.userDatatypesPanel = new ResultTablePanel();
            panel.clientPropertiesPanel = new ResultTablePanel();

            panel.numericFunctionsList = new JList();
            panel.systemFunctionsList = new JList();
            panel.stringFunctionsList = new JList();
            panel.timeDateFunctionsList = new JList();
            panel.sqlKeywordsList = new JList();

            // Nine tabs are added, from DB Infos at index 0 to Client Properties at 8. The
            // function lists are wrapped in scroll panes and the tables are added directly.
            panel.tabs.addTab( "DB Infos", panel.dbInfoPanel );
            panel.tabs.addTab( "SQL Keywords", new JScrollPane(panel.sqlKeywordsList) );
            panel.tabs.addTab( "System Functions",  new JScrollPane(panel.systemFunctionsList) );
            panel.tabs.addTab( "Numeric Functions", new JScrollPane(panel.numericFunctionsList) );
            panel.tabs.addTab( "String Functions",  new JScrollPane(panel.stringFunctionsList) );
            panel.tabs.addTab( "Time/Date Functions",  new JScrollPane(panel.timeDateFunctionsList) );

            panel.tabs.addTab( "Datatypes", panel.datatypesPanel );
            panel.tabs.addTab( "User-Datatypes", panel.userDatatypesPanel );
            panel.tabs.addTab( "Client Properties", panel.clientPropertiesPanel );

            panel.add( panel.tabs );

            // Cached before connecting. If the connection or metadata step fails, the empty panel
            // stays cached and later calls for this node do not retry until close clears the map.
            panelsByNode.put( ctn, panel );

            _node = _myConnectionTreeNode;

            try
            {
                MainController.getInstance().connectionTree.selectNode( _myConnectionTreeNode );

                final Server server = _myConnectionTreeNode.getServer();

                Connection connection = null;

                // A JDBC server is opened without a namespace; any other server uses its default
                // namespace.
                if( _myConnectionTreeNode.getServer().isJDBCConnection( ) )
                {
                	connection = MainController.getInstance().getConnectionManager().getConnection2( server, (String)null );
                }
                else
                {
                	connection = MainController.getInstance().getConnectionManager().getConnection2( server, _myConnectionTreeNode.getServer( ).getDefaultNamespace( ) );
                }

                // Must come before loadMetaData, which reads this field rather than taking the
                // metadata as an argument.
                metaData = connection.getMetaData();

                loadMetaData( panel );
            }
            catch( final Exception ex )
            {
                ErrorDialogHandler.showException( ex );
            }

        }

        // Fired whether or not a new panel was built.
        fireStateChanged();
    }
}
