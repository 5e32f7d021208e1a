/*
 * Tree leaf for one stored procedure, shown with the named_macro.png icon. Its popup menu is the
 * context menu of the ProceduresView stored as its user object; it is fetched on first use and
 * then reused.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class ProcedureNode extends IxDBTreeNode {

    public ProcedureNode(String name){
       super();
       this.setName(name);
    }

    @Override
    public final Icon getIcon() {
		return IconManager.getIcon("named_macro.png");
    }
    
    @Override
    public final JPopupMenu getPopupMenu()
    {
        if ( !m_popupmenuInitialized){
           ProceduresView panel = (ProceduresView)this.getUserObject();
           m_popupmenu = panel.getContextMenu();
           m_popupmenuInitialized = true;
        }
        return m_popupmenu;
    }
    
    
}
