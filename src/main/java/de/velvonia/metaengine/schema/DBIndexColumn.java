/*
 * Holds the name and sort direction of one index column; toString gives the bare name, adding "
 * DESC" for a descending column, and DBIndex joins these into its label.
 */
package de.velvonia.metaengine.schema;

import java.io.Serializable;

/** One column of an index, in index order. */
public class DBIndexColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    public String m_colName;
    public boolean m_ascending;

    public DBIndexColumn(String colName, boolean ascending) {
        this.m_colName = colName;
        this.m_ascending = ascending;
    }

    @Override
    public String toString() {
        return m_colName + (m_ascending ? "" : " DESC");
    }
}
