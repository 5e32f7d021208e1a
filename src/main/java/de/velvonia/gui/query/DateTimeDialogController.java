/*
 * Drives a non-modal date/time dialog. The constructor connects the three buttons to listener
 * classes that call back into this controller, fills the fields with the current local date and
 * time, then centres and shows the dialog. Each insert method reads the fields, pads them with
 * zeros and builds a JDBC escape literal ({d}, {t} or {ts}). It then passes the literal to the
 * receiver and closes the dialog.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.SqlDlUtils;

import java.awt.Window;
import java.util.Calendar;

public final class DateTimeDialogController
{
    private DateTimeDialogView dialog;
    private DateStringReceiver receiver;
    
    public DateTimeDialogController(Window parent, DateStringReceiver receiver, boolean modal)
    {
        this.receiver = receiver;
        this.dialog = new DateTimeDialogView(parent);
        this.dialog.setModal(false);

        this.dialog.timestampButton.addActionListener(new TimestampButtonListener(this));
        this.dialog.dateButton.addActionListener(new DateButtonListener(this));
        this.dialog.timeButton.addActionListener(new TimeButtonListener(this));
        
        Calendar now = Calendar.getInstance();

        this.dialog.year.setText("" + now.get(Calendar.YEAR));
        // Calendar months start at 0, so 1 is added to show January as 1.
        this.dialog.month.setText("" + (1 + now.get(Calendar.MONTH)));
        this.dialog.day.setText("" + now.get(Calendar.DAY_OF_MONTH));
        this.dialog.hour.setText("" + now.get(Calendar.HOUR_OF_DAY));
        this.dialog.minute.setText("" + now.get(Calendar.MINUTE));
        this.dialog.second.setText("" + now.get(Calendar.SECOND));

        SqlDlUtils.centerWindow(this.dialog);
        // Because the dialog is non-modal, setVisible returns at once and the focus request runs
        // while the dialog is on screen.
        this.dialog.setVisible(true);
        this.dialog.year.requestFocus();
    }
    
    /* ---------------------------------------------------------------------
     * private Methoden
     * ---------------------------------------------------------------------*/

    private static String padWithZeros(String text, int length)
    {
        // Pads only on the left, and text longer than length is kept whole. Example: ("5", 4)
        // gives "0005". A null text becomes "null" through the string concatenation.
        String result = "" + text;
        
        while (result.length() < length)
        {
            result = "0" + result;
        }
        return result;
    }

    /* ---------------------------------------------------------------------
     * Package-visible Methoden
     * ---------------------------------------------------------------------*/

    final void insertTime()
    {
        // Example: fields 9, 5 and 30 give {t '09:05:30'}. Field text is used as typed, with no
        // range or digit check.
        String text = "{t '"
            + padWithZeros(this.dialog.hour.getText(), 2) + ":"
            + padWithZeros(this.dialog.minute.getText(), 2) + ":"
            + padWithZeros(this.dialog.second.getText(), 2)
            + "'}";

        this.receiver.setDateString(text);
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }

    final void insertDate()
    {
        // The year is padded to 4 characters and the month and day to 2, so month 3 and day 7 end
        // in "-03-07'}".
        String text = "{d '"
            + padWithZeros(this.dialog.year.getText(), 4) + "-"
            + padWithZeros(this.dialog.month.getText(), 2) + "-"
            + padWithZeros(this.dialog.day.getText(), 2) 
            + "'}";

        this.receiver.setDateString(text);
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }

    final void insertTimestamp()
    {
        // Joins the date and time parts with one space inside a {ts '...'} escape.
        String text = "{ts '"
            + padWithZeros(this.dialog.year.getText(), 4) + "-"
            + padWithZeros(this.dialog.month.getText(), 2) + "-"
            + padWithZeros(this.dialog.day.getText(), 2) + " "
            + padWithZeros(this.dialog.hour.getText(), 2) + ":"
            + padWithZeros(this.dialog.minute.getText(), 2) + ":"
            + padWithZeros(this.dialog.second.getText(), 2) 
            + "'}";

        this.receiver.setDateString(text);
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
