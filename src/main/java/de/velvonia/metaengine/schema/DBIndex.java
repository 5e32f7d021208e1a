package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An index of a table as DatabaseMetaData.getIndexInfo reports it, with at least one column. */
public class DBIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    public String _indexName;
    public String _tblname;
    public boolean _unique;
    public List<DBIndexColumn> _columns = new ArrayList<DBIndexColumn>();

    public DBIndex(String indexName, String tblname, boolean unique) {
        this._indexName = indexName;
        this._tblname = tblname;
        this._unique = unique;
    }

    /** The label of the index in trees and lists, e.g. "IDX_NAME (LASTNAME, FIRSTNAME)". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(_indexName).append(" (");
        for (int i = 0; i < _columns.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(_columns.get(i));
        }
        sb.append(')');
        if (_unique) {
            sb.append(" UNIQUE");
        }
        return sb.toString();
    }
}
