/*
 * Part of the SQL Workbench/J stand-ins (SQL Workbench/J is not served by any registry): the
 * options of a text / CSV file that ImportFileDialog hands to DataStoreImporter.
 */
package workbench.db.importer;

public class TextImportOptions
{
    private String delimiter = "\t";
    private String quoteChar = "\"";
    private boolean containsHeader = true;

    public String getTextDelimiter()
    {
        return delimiter;
    }

    public void setTextDelimiter(String delimiter)
    {
        if (delimiter != null && !delimiter.isEmpty()) this.delimiter = delimiter;
    }

    /** The quote character; empty for none. */
    public String getTextQuoteChar()
    {
        return quoteChar;
    }

    public void setTextQuoteChar(String quoteChar)
    {
        this.quoteChar = quoteChar == null ? "" : quoteChar;
    }

    public boolean getContainsHeader()
    {
        return containsHeader;
    }

    public void setContainsHeader(boolean flag)
    {
        this.containsHeader = flag;
    }
}
