package de.velvonia.metaengine.schema;

import java.io.Serializable;

/** One column of a table's primary key, in key order. */
public class DBConstraintColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    public String _colName;
    public int _keySeq;

    public DBConstraintColumn(String colName, int keySeq) {
        this._colName = colName;
        this._keySeq = keySeq;
    }

    @Override
    public String toString() {
        return _colName;
    }
}
