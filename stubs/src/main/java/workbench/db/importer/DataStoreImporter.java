/*
 * Stand-in for the SQL Workbench/J class workbench.db.importer.DataStoreImporter (SQL Workbench/J
 * is not served by any registry): only what this program calls, written from its callers.
 */
package workbench.db.importer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import workbench.interfaces.JobErrorHandler;
import workbench.resource.ResourceMgr;
import workbench.storage.DataStore;
import workbench.storage.RowActionMonitor;
import workbench.util.ValueConverter;

/**
 * Reads a text / CSV file into a DataStore: each record becomes a new row (written to the
 * database by the DataStore's updateDb). With a header line, the file's columns are matched to
 * the DataStore's by name, else by position. A record whose values do not fit the column types
 * goes to the error handler, which decides whether the import goes on.
 */
public class DataStoreImporter
{
    /** The import type of a delimited text file. */
    public static final int IMPORT_TEXT = 0;

    private final DataStore target;
    private final RowActionMonitor monitor;
    private final JobErrorHandler errorHandler;
    private File file;
    private ImportOptions options = new ImportOptions();
    private TextImportOptions textOptions = new TextImportOptions();
    private int importedRows;

    public DataStoreImporter(DataStore target, RowActionMonitor monitor, JobErrorHandler errorHandler)
    {
        this.target = target;
        this.monitor = monitor;
        this.errorHandler = errorHandler;
    }

    public void setImportOptions(File file, int type, ImportOptions general, TextImportOptions text)
    {
        if (type != IMPORT_TEXT) throw new IllegalArgumentException("Unsupported import type " + type);
        this.file = file;
        if (general != null) this.options = general;
        if (text != null) this.textOptions = text;
    }

    /** Reads the file; returns when all records are read or the error handler aborts. */
    public void startImport() throws IOException
    {
        if (file == null) throw new IOException("No import file selected");
        importedRows = 0;
        if (monitor != null)
        {
            monitor.setMonitorType(RowActionMonitor.MONITOR_INSERT);
            monitor.setCurrentObject(file.getName(), 1, 1);
        }
        boolean ignoreAll = false;
        try (Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName(options.getEncoding()))))
        {
            int columnCount = target.getColumnCount();
            int[] mapping = null;
            int line = 0;
            List<String> record;
            while ((record = readRecord(in)) != null)
            {
                line++;
                if (record.size() == 1 && record.get(0).isEmpty()) continue;
                if (mapping == null)
                {
                    if (textOptions.getContainsHeader())
                    {
                        mapping = new int[record.size()];
                        for (int i = 0; i < record.size(); i++) mapping[i] = target.getResultInfo().findColumn(record.get(i).trim());
                        continue;
                    }
                    mapping = new int[record.size()];
                    for (int i = 0; i < mapping.length; i++) mapping[i] = i < columnCount ? i : -1;
                }
                Object[] values = new Object[columnCount];
                String error = null;
                String errorColumn = null;
                for (int i = 0; i < record.size() && i < mapping.length && error == null; i++)
                {
                    int col = mapping[i];
                    if (col < 0) continue;
                    try
                    {
                        values[col] = ValueConverter.convert(record.get(i), target.getResultInfo().getColumnType(col), options.getDateFormat());
                    }
                    catch (IllegalArgumentException e)
                    {
                        error = e.getMessage();
                        errorColumn = target.getResultInfo().getColumnName(col);
                    }
                }
                if (error != null)
                {
                    if (errorHandler == null) throw new IOException(ResourceMgr.getFormattedString("ErrImportLine", line, error));
                    if (ignoreAll) continue;
                    int action = errorHandler.getActionOnError(line, errorColumn, String.join(textOptions.getTextDelimiter(), record), error);
                    if (action == JobErrorHandler.JOB_ABORT) break;
                    ignoreAll = action == JobErrorHandler.JOB_IGNORE_ALL;
                    continue;
                }
                int row = target.addRow();
                for (int c = 0; c < columnCount; c++)
                {
                    if (values[c] != null) target.setValue(row, c, values[c]);
                }
                importedRows++;
                if (monitor != null) monitor.setCurrentRow(importedRows, -1);
            }
        }
        finally
        {
            if (monitor != null) monitor.jobFinished();
        }
    }

    /**
     * Reads one record: values split at the delimiter; a quoted value may hold delimiters, line
     * ends and doubled quotes. Null at the end of the file.
     */
    private List<String> readRecord(Reader in) throws IOException
    {
        String delimiter = textOptions.getTextDelimiter();
        String quoteText = textOptions.getTextQuoteChar();
        int quote = quoteText.isEmpty() ? -1 : quoteText.charAt(0);
        List<String> values = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        boolean any = false;
        int c;
        while ((c = in.read()) != -1)
        {
            any = true;
            if (inQuotes)
            {
                if (c == quote)
                {
                    in.mark(1);
                    int next = in.read();
                    if (next == quote) current.append((char) quote);
                    else
                    {
                        inQuotes = false;
                        if (next != -1) in.reset();
                    }
                }
                else current.append((char) c);
                continue;
            }
            if (c == quote && current.length() == 0)
            {
                inQuotes = true;
            }
            else if (c == '\n')
            {
                break;
            }
            else if (c == '\r')
            {
                in.mark(1);
                if (in.read() != '\n') in.reset();
                break;
            }
            else
            {
                current.append((char) c);
                if (current.length() >= delimiter.length()
                    && current.substring(current.length() - delimiter.length()).equals(delimiter))
                {
                    current.setLength(current.length() - delimiter.length());
                    values.add(current.toString());
                    current.setLength(0);
                }
            }
        }
        if (!any) return null;
        values.add(current.toString());
        return values;
    }
}
