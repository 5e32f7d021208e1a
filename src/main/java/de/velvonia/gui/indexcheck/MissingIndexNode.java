/*
 * Warning node for a table column that has no index. It holds two info folders that collect the
 * SQL statements and JOINs seen for that column. addSqlStatement and addJoin insert through the
 * given tree model so the view updates, and they skip text already seen. The context menu offers
 * CreateIndexAction, which reads table and column.
 */
package de.velvonia.gui.indexcheck;

import de.velvonia.gui.icons.IconManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.Join;

final class MissingIndexNode extends WarningNode
{
    private static final Icon warningIcon = IconManager.getIcon("warning.png");

    /**
     * Read by CreateIndexAction to build the index statement.
     */
    Column column;
    String table;

    private InfoNode sqlStatementsNode;

    private InfoNode joinsNode;

    /**
     * Keys are trimmed, upper-cased texts; only whether a key is present is checked.
     */
    private Map seenStatements = new HashMap();

    private Map seenJoins = new HashMap();

    MissingIndexNode(String table, Column c)
    {
        super("No index on " + table + "." + c.getColumnName());
        this.column = c;
        this.table = table;
        sqlStatementsNode = new InfoNode("SQL Statements");
        joinsNode = new InfoNode("JOINs");
        this.add(sqlStatementsNode);
        this.add(joinsNode);
    }

    @Override
    public final JPopupMenu getPopupMenu()
    {
        // The menu is built on first request and the same instance is returned afterwards.
        if (!m_popupmenuInitialized)
        {
            m_popupmenu = new JPopupMenu();
            m_popupmenu.add(new CreateIndexAction(this, "CREATE INDEX "));
            m_popupmenuInitialized = true;
        }
        return m_popupmenu;
    }

    @Override
    public final Icon getIcon()
    {
        return warningIcon;
    }

    final void addSqlStatement(IndexTreeModel model, String s)
    {
        // Example: " select a from t" and "SELECT A FROM T" share the key "SELECT A FROM T", so
        // only the first spelling is listed.
        String stmt = s.trim().toUpperCase();
        if (seenStatements.containsKey(stmt) == false)
        {
            seenStatements.put(stmt, stmt);
            // Inserting through the model fires the event the tree needs; index 0 lists the newest
            // statement first.
            model.insertNodeInto(new InfoNode(s), sqlStatementsNode, 0);
        }
    }

    final void addJoin(IndexTreeModel model, Join join)
    {
        // The same case- and whitespace-insensitive check as for statements, applied to the JOIN's
        // text.
        String join1 = join.toString().trim().toUpperCase();
        if (seenJoins.containsKey(join1) == false)
        {
            seenJoins.put(join1, join1);
            model.insertNodeInto(new InfoNode(join.toString()), joinsNode, 0);
        }
    }
}
