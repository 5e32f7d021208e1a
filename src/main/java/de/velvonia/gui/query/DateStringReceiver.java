/*
 * Callback that receives the escape literal text built by the date/time dialog controller.
 */
package de.velvonia.gui.query;

public interface DateStringReceiver
{
    void setDateString(String text);
}
