package de.velvonia.gui.tabledetails;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A table tree node in the browser tree.
 */
public final class TableNode extends IxDBTreeNode
{
    /**
     * The table metadata information
     */
    private DBTable m_table;
    private boolean _isFullyQualified = false;


    //----<ctor>---------------------------------------------------------------------------------

    /**
     * ctor for a node showing the qualified table name
     */
    public TableNode(DBTable table, boolean isFullyQualified)
    {
        this(table);
        this._isFullyQualified = true;
    }

    /**
     * ctor
     */
    TableNode(DBTable table)
    {
        // The table must not be null; it is dereferenced right away for schema and name.
        this.m_table = table;
        this.setSchema(table.getSchema());
        this.setName(table.getName());
    }

    //----<operations>---------------------------------------------------------------------------

    @Override
    public final String getName()
    {
        // With the flag set, the table's qualified name is shown instead of the plain name stored
        // by the constructor.
        return _isFullyQualified ? this.m_table.getQualifiedName() : super.getName();
    }


    /**
     * Returns the table metadata information
     */
    public final DBTable getTable()
    {
        return this.m_table;
    }

    /**
     * Returns an icon indicating if this is a Table or a mapped Table.
     */
    @Override
    public final Icon getIcon()
    {
        return iconFor(m_table);
    }

    /**
     * Views are checked first, so an external or linked view still gets the plain table icon.
     */
    public static Icon iconFor(final DBTable table)
    {
        Icon img;

        if (table.isView())
        {
            img = IconManager.getIcon("table.png");
        }
        else if (table.isExternal() || table.isTableLink())
        {
            img = IconManager.getIcon("mapped_table.png");
        }
        else
        {
            img = IconManager.getIcon("table.png");
        }

        return img;
    }


    /**
     * Context menu when current node is a Table
     * A new popup is built only when required.
     */
    @Override
    public final JPopupMenu getPopupMenu()
    {
        if (!m_popupmenuInitialized)
        {
            // Nothing is cached when the panel or its menu is missing, so a later call retries.
            final AbstractTablesNodeView panel = (AbstractTablesNodeView)this.getUserObject();
            if (panel == null)
            {
                return null;
            }

            m_popupmenu = panel.getContextMenu();
            if (null == m_popupmenu)
            {
                return null;
            }

            // The menu comes from the shared view and may be handed to many nodes. The client
            // property marks it so the default actions are appended only once.
            if (null == m_popupmenu.getClientProperty("DEF_MNU_ADDED"))
            {
                m_popupmenu.putClientProperty("DEF_MNU_ADDED", "TRUE");

                m_popupmenu.addSeparator();
                m_popupmenu.add(this._refreshAction);
                m_popupmenu.add(this._openAction);
                m_popupmenu.add(this._closeAction);
                m_popupmenu.add(this._addToFavAction);
            }
            m_popupmenuInitialized = true;
        }
        return m_popupmenu;
    }
}
