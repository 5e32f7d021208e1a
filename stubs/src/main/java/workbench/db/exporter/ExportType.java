/*
 * Stand-in for the SQL Workbench/J enum workbench.db.exporter.ExportType (SQL Workbench/J is not
 * served by any registry): the types the program and the export dialog use.
 */
package workbench.db.exporter;

/**
 * The output formats of DataExporter, with the text shown for them and the file extension.
 */
public enum ExportType
{
    TEXT("Text", "txt"),
    CSV("CSV", "csv"),
    SQL_INSERT("SQL INSERT", "sql"),
    SQL_UPDATE("SQL UPDATE", "sql"),
    SQL_DELETE("SQL DELETE", "sql"),
    SQL_DELETE_INSERT("SQL DELETE/INSERT", "sql"),
    HTML("HTML", "html"),
    XML("XML", "xml"),
    JSON("JSON", "json");

    private final String display;
    private final String extension;

    ExportType(String display, String extension)
    {
        this.display = display;
        this.extension = extension;
    }

    public String getDisplay()
    {
        return display;
    }

    public String getDefaultFileExtension()
    {
        return extension;
    }

    public boolean isSql()
    {
        return this == SQL_INSERT || this == SQL_UPDATE || this == SQL_DELETE || this == SQL_DELETE_INSERT;
    }

    @Override
    public String toString()
    {
        return display;
    }
}
