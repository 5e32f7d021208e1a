package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * IxDBTreeNode representing the management category
 * Just a normal IxDBTreeNode with a folder Icon
 */
public final class ManagementTreeNode extends IxDBTreeNode 
{
	  /** Constructor with Name */
	  ManagementTreeNode()
	  {
	    super();
	    setName("Management");
	  }
	  
	  @Override
	  /** override default rendering*/
	  public Icon getIcon() 
	  {
	    // Every instance shows the same folder icon, independent of its children or state.
	    return IconManager.getIcon("folder.png");
	  } 
}
