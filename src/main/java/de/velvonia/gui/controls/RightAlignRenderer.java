/*
 * Row-header cell renderer that right-aligns the text, never shows the selected state and gives
 * every cell RowHeaderList's shared empty border.
 */
package de.velvonia.gui.controls;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

final class RightAlignRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

    public RightAlignRenderer(RowHeaderList rowHeaderList) {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // isSelected is forced to false so header cells keep their unselected colours even for
        // selected rows.
        super.getListCellRendererComponent(list, value, index, false , cellHasFocus);
       setBorder(RowHeaderList.emptyBorder);
        return this;
    }

}
