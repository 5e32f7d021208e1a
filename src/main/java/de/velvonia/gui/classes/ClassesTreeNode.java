/*
 * Tree node labelled "Classes" for one ClassesView, with a class icon and a popup menu whose
 * actions all call back into that view.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class ClassesTreeNode
        extends IxDBTreeNode
{
    private ClassesView owner = null;

    ////////////////////////////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////////////////////////////

    public ClassesTreeNode(final ClassesView owner)
    {
        super();

        this.setName("Classes");
        this.owner = owner;
    }

    @Override
    public final Icon getIcon()
    {
        return IconManager.getIcon("class.png");
    }

    @Override
    public final JPopupMenu getPopupMenu()
    {
        // The menu is built only on the first request; the flag stops later calls from creating a
        // new menu and adding the seven actions again.
        if (!m_popupmenuInitialized)
        {
            m_popupmenu = new JPopupMenu();
            m_popupmenu.add(new DeleteAction(owner));
            m_popupmenu.add(new CopyAction(owner));
            m_popupmenu.add(new ExportAction(owner));
            m_popupmenu.add(new ImportAction(owner));
            m_popupmenu.add(new SchemaHelpAction(owner));
            m_popupmenu.add(new CompileAction(owner));
            m_popupmenu.add(new StudioAction(owner));
            m_popupmenuInitialized = true;
        }

        return super.getPopupMenu();
    }
}
