/*
 * Plain holder for one statement's execution outcome. It keeps timing in milliseconds and as
 * dates, row and update counts, a result table model, an error, a warning, messages, and the SQL
 * text with its statement index.
 */
package de.velvonia.gui.query;

import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import workbench.gui.components.DataStoreTableModel;

final class QueryResult
{
    public long startMillis = 0;
    public long endMillis = 0;

    public int rowCount;
    public int updateCount;

    public DataStoreTableModel tableModel;
    public Exception error;
    public SQLWarning warning;

    public Date startDate;
    public Date endDate;

    public List messages = new ArrayList();
    
    public String sqlText;

    public int statementIndex;
}
