/*
 * List model of rowCount hexadecimal address labels where row i shows i times 16, so row 3 gives
 * "0x30".
 */
package de.velvonia.gui.controls;

import javax.swing.AbstractListModel;

final class HexAddressListModel extends AbstractListModel {
	private static final long serialVersionUID = 1L;
    private int rowCount;

    final public Object getElementAt(int index) {
        return "0x" + Integer.toHexString(index << 4);
    }

    final public int getSize() {
        return rowCount;
    }

    final public void setRowCount(int rows) {
        int pr = rowCount;
        rowCount = rows;
        // Only the changed range is reported: going from 5 to 8 rows adds 5..7, and going from 8
        // to 5 removes 5..7; an equal count fires nothing.
        int diff = rowCount - pr;
        if (diff > 0) {
            this.fireIntervalAdded(this, pr , rowCount - 1 );
        } else if (diff < 0) {
            this.fireIntervalRemoved(this, rowCount , pr - 1 );
        }
    }
}
