/*
 * Shows summary statistics for a table selection. Binding a table hooks listeners onto its row and
 * column selection models. Each settled change submits a background task to the main controller's
 * executor, and that task calls updateStatus. updateStatus totals the first numeric selected
 * column and posts the message back to the event thread. Only one table is bound at a time.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.MainController;

import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import workbench.gui.WbSwingUtilities;

public final class SelectionStatusLabel extends javax.swing.JLabel
{

	// selection listeners

	private final ListSelectionListener columnSelectionListener = new ListSelectionListener()
	{
		public void valueChanged( ListSelectionEvent e )
		{
			SelectionStatusLabel.this.onColumnSelectionChanged( e );
		}
	};

	private final ListSelectionListener rowSelectionListener = new ListSelectionListener()
	{
		public void valueChanged( ListSelectionEvent e )
		{
			SelectionStatusLabel.this.onRowSelectionChanged( e );
		}
	};


	// public

	public final void unbindTable( JTable table )
	{
		// A null table is ignored; otherwise both listeners are removed and the text is cleared,
		// even if they were never added.
		if (table != null)
		{
			ListSelectionModel selectionModel;
			if ((selectionModel = table.getSelectionModel()) != null)
				selectionModel.removeListSelectionListener( rowSelectionListener );
			ListSelectionModel colSelectionModel;
			TableColumnModel columnModel = table.getColumnModel();
			if (columnModel != null)
				colSelectionModel = columnModel.getSelectionModel();
			else
				colSelectionModel = null;
			if (colSelectionModel != null)
				colSelectionModel.removeListSelectionListener( columnSelectionListener );
			setText( "" );
		}
	}

	public final void bindTable( JTable table )
	{
		unbindTable( this.table );
		this.table = table;
		if (table != null)
		{
			ListSelectionModel selectionModel;
			if ((selectionModel = table.getSelectionModel()) != null)
				selectionModel.addListSelectionListener( rowSelectionListener );
			TableColumnModel columnModel;
			ListSelectionModel colSelectionModel;
			if ((columnModel = table.getColumnModel()) != null)
				colSelectionModel = columnModel.getSelectionModel();
			else
				colSelectionModel = null;
			if (colSelectionModel != null)
				colSelectionModel.addListSelectionListener( columnSelectionListener );
		}
	}

	protected final void onColumnSelectionChanged( ListSelectionEvent e )
	{
		// Adjusting events are skipped, so a drag selection triggers one recalculation, on its
		// final event, not one per step.
		if (e.getValueIsAdjusting())
			return;
		de.velvonia.gui.query.SelectionStatsRefreshWorker worker;
		MainController.getInstance().getExecutor().submit( worker = new SelectionStatsRefreshWorker( this ) );
	}

	protected final void onRowSelectionChanged( ListSelectionEvent e )
	{
		if (e.getValueIsAdjusting())
			return;
		de.velvonia.gui.query.SelectionStatsRecalcWorker worker;
		MainController.getInstance().getExecutor().submit( worker = new SelectionStatsRecalcWorker( this ) );
	}

	// executed in worker threads
	protected final void updateStatus()
	{
		if (table == null)
		{
			setText( "" );
			return;
		}
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		double sum = 0;
		double avg = 0;
		int cnt = 0;
		int[] columns = table.getSelectedColumns();
		int[] rows;
		boolean hasValues = false;
		int numRows = table.getSelectedRowCount();
		// Statistics need column selection enabled and at least one selected column; a single
		// selected row falls through to the plain "1 selected" text.
		boolean avgPossible = columns != null && columns.length > 0 && table.getColumnSelectionAllowed();
		if (numRows == 1)
			avgPossible = false;
		int statCol = -1;
		String columnName = null;
		int numericRowCount = 0;
		if (avgPossible)
		{
			statCol = -1;
			rows = table.getSelectedRows();
			for (int row = 0; row < rows.length; row++)
			{
				// The statistics column is the first selected column holding a Number in the
				// earliest row that has one, and earlier rows are not counted. E.g. with columns 2
				// and 5 selected, text in row 0 and a number in column 5 of row 1, column 5 is
				// chosen at row 1 and row 0 is skipped.
				if (statCol == -1)
				{
					for (int ix = 0; ix < columns.length; ix++)
					{
						if (table.getValueAt( rows[row], columns[ix] ) instanceof Number)
						{
							statCol = columns[ix];
							columnName = table.getColumnName( statCol );
							break;
						}
					}
				}
				if (statCol != -1)
				{
					Number num = (Number) table.getValueAt( rows[row], statCol );
					// A null cell in the chosen column adds to neither the sum nor the value
					// count.
					if (num != null)
					{
						numericRowCount++;
						double value = num.doubleValue();
						sum += value;
						if (value > max)
							max = value;
						if (value < min)
							min = value;
						hasValues = true;
						cnt++;
					}
				}
			}
			// With no numeric value cnt is 0 and avg becomes NaN, but hasValues is then false, so
			// NaN is never shown.
			avg = sum / cnt;
		}
		String statsMessage = null;
		if (hasValues)
		{
			// E.g. values 2, 3 and 4.5 in three selected rows give Sum 9.50, Avg 3.1667, Min 2,
			// Max 4.50, Values 3, Selected 3.
			statsMessage = String.format( "%s: Sum: %s  Avg: %s  Min: %s  Max: %s Values: %s Selected: %s", columnName, formatNumber( sum ), formatNumber( avg ),
			        formatNumber( min ), formatNumber( max ), formatNumber( numericRowCount ), formatNumber( numRows ) );
		}
		else if (numRows > 0)
		{
			statsMessage = String.format( "%d selected", numRows );
		}
		final String finalStatsMessage = statsMessage;

		// execute in EDT:
		SwingUtilities.invokeLater( () -> {
			if (finalStatsMessage == null)
				setText( "" );
			else
				setText( finalStatsMessage );
		} );

	}

	//  =================================================================  //
	private static String formatNumber( double d )
	{
		// Whole numbers print without decimals and others with two to four fraction digits: 12.0
		// gives 12, 2.5 gives 2.50, 3.14159 gives 3.1416.
		if (integerFormat != null && d == Math.rint( d ))
			return integerFormat.format( d );
		else
			return decimalFormat.format( d );
	}

	//  =================================================================  //
	// private
	private JTable		table;

	//  =================================================================  //

	private static DecimalFormat	decimalFormat		= new DecimalFormat( "0.00##" );

	private static DecimalFormat	integerFormat		= new DecimalFormat( "0" );

	// constructor

	public SelectionStatusLabel()
	{
		super();
		setBorder( WbSwingUtilities.EMPTY_BORDER );
	}

}
