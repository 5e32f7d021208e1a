package de.velvonia.gui.query;

import javax.swing.table.DefaultTableModel;

final class VariableTableModel2
   extends DefaultTableModel
{
   private VariableDialog owner;

   VariableTableModel2(VariableDialog owner) {
      this.owner = owner;
   }

   /**
    * Rows are read straight from the owner's variables list, so the table follows that list
    * without keeping its own copy. DefaultTableModel's constructor asks before the owner is set.
    */
   @Override
   public final int getRowCount() { return owner == null ? 0 : owner.variables.size(); }
   @Override
   public final int getColumnCount() { return 2; }

   @Override
   public final String getColumnName(int columnIndex) {
      if (columnIndex == 0) return "Variable"; else return "Value";
   }

   @Override
   public final boolean isCellEditable(int row, int col) {
      if (col == 0) return false;
      else return true;
   }

   @Override
   public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Only the value column is writable; edits are stored through toString, so aValue must not
      // be null.
      if (columnIndex == 1) {
         ((Variable) owner.variables.get(rowIndex)).value = aValue.toString();
      }
   }

   @Override
   public final Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
         return ((Variable)owner.variables.get(rowIndex)).name;
      } else {
         return ((Variable)owner.variables.get(rowIndex)).value;
      }
   }
}
