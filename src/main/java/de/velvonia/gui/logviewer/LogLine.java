/*
 * Splits one journal line on commas into fields in order, and the table model shows field n in
 * column n. String.split drops trailing empty fields, so "a,,b,," yields three fields.
 */
package de.velvonia.gui.logviewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogLine {
    public final List<String> fields = new ArrayList<String>();
    
    LogLine(String aLine){
        final String[] cols = aLine.split("\\,");
        Collections.addAll(fields, cols);
    }
}
