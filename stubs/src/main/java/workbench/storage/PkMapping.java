/*
 * Stand-in for the SQL Workbench/J class workbench.storage.PkMapping (SQL Workbench/J is not
 * served by any registry): only what this program calls, written from its callers.
 */
package workbench.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;

/**
 * Key columns chosen by the user for tables without a primary key, kept for the whole program
 * and saved to a mapping file (a properties file: table=col1,col2).
 */
public final class PkMapping
{
    private static PkMapping instance;

    private final Map<String, List<String>> mappings = new LinkedHashMap<>();
    private File mappingFile;

    private PkMapping()
    {
    }

    public static synchronized PkMapping getInstance()
    {
        if (instance == null) instance = new PkMapping();
        return instance;
    }

    public synchronized void addMapping(TableIdentifier table, ColumnIdentifier[] columns)
    {
        if (table == null || columns == null) return;
        List<String> names = new ArrayList<>();
        for (ColumnIdentifier col : columns) names.add(col.getColumnName());
        mappings.put(table.getQualifiedName().toLowerCase(Locale.ROOT), names);
    }

    /** The mapped key columns of the table (by qualified name, then by name alone), or null. */
    public synchronized List<String> getPKColumns(TableIdentifier table)
    {
        if (table == null) return null;
        List<String> cols = mappings.get(table.getQualifiedName().toLowerCase(Locale.ROOT));
        if (cols == null) cols = mappings.get(table.getTableName().toLowerCase(Locale.ROOT));
        return cols;
    }

    public synchronized File getMappingFile()
    {
        return mappingFile;
    }

    /** Uses the file for saving, and adds the mappings it already holds. */
    public synchronized void setMappingFile(File file) throws IOException
    {
        this.mappingFile = file;
        if (file != null && file.isFile())
        {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            for (String key : props.stringPropertyNames())
            {
                mappings.putIfAbsent(key.toLowerCase(Locale.ROOT), new ArrayList<>(Arrays.asList(props.getProperty(key).split("\\s*,\\s*"))));
            }
        }
    }

    /** Writes all mappings to the mapping file. */
    public synchronized void saveMapping() throws IOException
    {
        if (mappingFile == null) return;
        Properties props = new Properties();
        for (Map.Entry<String, List<String>> e : mappings.entrySet())
        {
            props.setProperty(e.getKey(), String.join(",", e.getValue()));
        }
        try (OutputStream out = new FileOutputStream(mappingFile))
        {
            props.store(out, "Primary key mapping");
        }
    }
}
