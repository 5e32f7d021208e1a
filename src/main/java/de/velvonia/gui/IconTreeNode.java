package de.velvonia.gui;

import javax.swing.Icon;

/** Generic TreeNode with given Icon */
public class IconTreeNode extends IxDBTreeNode 
{
	/**
	 * May be null; getIcon returns whatever was passed last, null included.
	 */
	private Icon icon = null;
	
	/** Create a new Node with another Icon */
	public IconTreeNode(String name, Icon icon)
	{
		super();
		this.setName(name);
		this.icon = icon;
	}

	@Override
	public Icon getIcon() 
	{
		return this.icon;
	}
	
    public final void setIcon(Icon icon) {
    	this.icon = icon;
    }		
}
