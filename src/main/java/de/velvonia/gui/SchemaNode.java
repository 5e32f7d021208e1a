/*
 * Tree node for one database schema that takes its name from the schema's name and shows the
 * schema icon.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBSchema;

import javax.swing.Icon;

public final class SchemaNode extends IxDBTreeNode{
	private DBSchema schema;
	
	public SchemaNode(DBSchema schema) {
		this.schema = schema;
		setName(this.schema.getName());
	}
	
	@Override
	public final Icon getIcon() {
		return IconManager.getIcon("schema.png");
	}

}
