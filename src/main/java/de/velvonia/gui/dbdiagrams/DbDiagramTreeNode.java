/*
 * Tree node for one diagram. Its popup menu offers Save, Add Table, Rename and Delete, and each
 * entry forwards to the DbDiagramController stored as the node's user object. The menu is built
 * once into the inherited m_popupmenu, guarded by m_popupmenuInitialized, and the result is then
 * returned through the superclass's getPopupMenu. The same class also serves as the "loading..."
 * placeholder child, which gets no user object.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DbDiagramTreeNode extends IxDBTreeNode
{
    
    public DbDiagramTreeNode(String name)
    {
        super();
        // DbDiagramController uses this node's text as the diagram's NAME in its SQL.
        this.setName(name);
    }

    @Override
    public final JPopupMenu getPopupMenu()
    {
        // Built only on the first request; the flag is set after all four actions are added.
        if (!m_popupmenuInitialized) {
            
            m_popupmenu = new JPopupMenu();
            
            Action saveDiagramAction = new AbstractAction("Save", IconManager.getIcon("save.png"))
            {
                                                            public void actionPerformed(ActionEvent evt)
                                                            {
                                                                // The user object is read when the entry is clicked,
                                                                // not when the menu is built, and it must be a
                                                                // DbDiagramController.
                                                                DbDiagramController ctrl = ((DbDiagramController) getUserObject());
                                                                ctrl.save();
                                                            }
                                                        };
            m_popupmenu.add(saveDiagramAction);
            

            Action addTableDiagramAction = new AbstractAction("Add Table", IconManager.getIcon("add.png"))
            {

                                                            public void actionPerformed(ActionEvent evt)
                                                            {
                                                                DbDiagramController ctrl = ((DbDiagramController) getUserObject());
                                                                ctrl.addTable();
                                                            }
                                                        };
            m_popupmenu.add(addTableDiagramAction);

            Action renameDiagramAction = new AbstractAction("Rename", IconManager
                    .getIcon("folder_vertical_rename.png"))
            {

                                                            public void actionPerformed(ActionEvent evt)
                                                            {
                                                                DbDiagramController ctrl = ((DbDiagramController) getUserObject());
                                                                ctrl.rename();
                                                            }
                                                        };
            // The entry stays visible but cannot be chosen; the controller's rename does nothing.
            renameDiagramAction.setEnabled(false);
            m_popupmenu.add(renameDiagramAction);

            Action dropDiagramAction = new AbstractAction("Delete", IconManager.getIcon("delete.png"))
            {

                                                            public void actionPerformed(ActionEvent evt)
                                                            {
                                                                DbDiagramController ctrl = ((DbDiagramController) getUserObject());
                                                                ctrl.delete();
                                                            }
                                                        };
            m_popupmenu.add(dropDiagramAction);
            // Important -> sonst wird das menü mehrfach hinzugefügt
            m_popupmenuInitialized = true;
        }
        // The menu built above sits in the inherited m_popupmenu field; the returned value comes
        // from the superclass method.
        return super.getPopupMenu();
    }

    @Override
    public final Icon getIcon()
    {
        // The icon is fetched from IconManager on every call rather than kept in a field.
        return IconManager.getIcon("dbdiagram.png");
    }

}
