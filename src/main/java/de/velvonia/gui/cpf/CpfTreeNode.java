/*
 * Tree node labelled "Cpf file" that shows the config icon, which is loaded once and shared by all
 * instances.
 */
package de.velvonia.gui.cpf;

import javax.swing.Icon;

public final class CpfTreeNode extends de.velvonia.gui.IxDBTreeNode {
	private static final Icon icon = de.velvonia.gui.icons.IconManager.getIcon("config.png");

	public CpfTreeNode() {
		setName("Cpf file");
	}

	public final Icon getIcon() {
		return icon;
	}
}
