package de.velvonia.gui.controls;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Hex viewer: the byte grid with the row addresses as its row header.
 */
public final class HexViewPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final ResultTable2 table = new ResultTable2();

	public HexViewPanel() {
		super(new BorderLayout());
		JScrollPane scroll = new JScrollPane(table);
		scroll.setRowHeaderView(new RowHeaderList(table));
		add(scroll, BorderLayout.CENTER);
	}

	public final void setData(byte[] data) {
		table.setData(data);
	}
}
