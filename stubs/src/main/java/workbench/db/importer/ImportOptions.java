/*
 * Part of the SQL Workbench/J stand-ins (SQL Workbench/J is not served by any registry): the
 * general import options ImportFileDialog hands to DataStoreImporter.
 */
package workbench.db.importer;

import java.nio.charset.StandardCharsets;

public class ImportOptions
{
    private String encoding = StandardCharsets.UTF_8.name();
    private String dateFormat;

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        if (encoding != null && !encoding.isEmpty()) this.encoding = encoding;
    }

    /** The SimpleDateFormat pattern of dates in the file; null for yyyy-MM-dd. */
    public String getDateFormat()
    {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat)
    {
        this.dateFormat = dateFormat == null || dateFormat.trim().isEmpty() ? null : dateFormat.trim();
    }
}
