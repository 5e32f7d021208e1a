/*
 * Root tree node labelled "Procedures", under which ProcedureLoader adds schema and procedure
 * nodes; it uses the named_macro.png icon.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class ProceduresRootNode extends IxDBTreeNode {


    public ProceduresRootNode(){
       super();
       this.setName("Procedures");

    }

    @Override
    public final Icon getIcon(){
		return IconManager.getIcon("named_macro.png");
    }
    
    
}
