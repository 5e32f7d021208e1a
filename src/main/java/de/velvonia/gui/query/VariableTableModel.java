/*
 * Table model for two-column name/value rows: both columns report String, and only the second
 * column is editable, so variable names stay fixed.
 */
package de.velvonia.gui.query;

final class VariableTableModel extends javax.swing.table.DefaultTableModel
{
	VariableTableModel( VariablesPanel dialog, Object[][] table, Object[] titles )
	{
		super( table, titles );
	}

	@Override
	public final Class getColumnClass( int columnIndex )
	{
		return columnClasses[columnIndex];
	}

	@Override
	public final boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return editableColumns[columnIndex];
	}

	private Class[]		columnClasses	= new Class[] { String.class, String.class };
	private boolean[]	editableColumns	= new boolean[] { false, true };
}
