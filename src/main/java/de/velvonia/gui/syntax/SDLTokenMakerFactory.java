package de.velvonia.gui.syntax;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;
import org.fife.ui.rsyntaxtextarea.TokenMaker;
import org.fife.ui.rsyntaxtextarea.TokenMakerFactory;

/**
 * The editors' token maker factory (named by the TokenMakerFactory system property): the SQL
 * styles of the query editor, Cach&eacute;/IRIS SQL and T-SQL, use the SQL token maker; every
 * other style is served by the library's own factory.
 */
public class SDLTokenMakerFactory extends AbstractTokenMakerFactory
{
    private static final String SQL_TOKEN_MAKER = "org.fife.ui.rsyntaxtextarea.modes.SQLTokenMaker";

    private TokenMakerFactory defaults;

    @Override
    protected void initTokenMakerMap()
    {
        putMapping("text/sql", SQL_TOKEN_MAKER);
        putMapping("text/isys_sql", SQL_TOKEN_MAKER);
        putMapping("text/sqlsrv_tsql", SQL_TOKEN_MAKER);
    }

    @Override
    protected TokenMaker getTokenMakerImpl(String key)
    {
        TokenMaker tokenMaker = super.getTokenMakerImpl(key);
        return tokenMaker != null ? tokenMaker : defaults().getTokenMaker(key);
    }

    @Override
    public Set<String> keySet()
    {
        Set<String> keys = new HashSet<>(super.keySet());
        keys.addAll(defaults().keySet());
        return keys;
    }

    /** The library's default factory, which is not public. */
    private synchronized TokenMakerFactory defaults()
    {
        if (defaults == null)
        {
            try
            {
                Constructor<?> c = Class.forName("org.fife.ui.rsyntaxtextarea.DefaultTokenMakerFactory").getDeclaredConstructor();
                c.setAccessible(true);
                defaults = (TokenMakerFactory) c.newInstance();
            }
            catch (ReflectiveOperationException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        return defaults;
    }
}
