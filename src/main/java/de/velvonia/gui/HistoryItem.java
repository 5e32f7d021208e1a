package de.velvonia.gui;

import de.velvonia.core.RecordReader;
import de.velvonia.core.CorruptRecordException;
import de.velvonia.core.FieldSplitter;
import de.velvonia.core.TextNormalizer;
import de.velvonia.core.TextEncoder;

import java.util.Comparator;
import java.util.Date;
import java.util.zip.CRC32;

/**
 * Holds single history entry.
 */
public final class HistoryItem implements Cloneable, Comparable, Comparator
{
    private long timestamp = 0;
    private String sql = null;
    private String service = null;
    private Date executedDate = null;
    private Integer resultCount = -1;

    private static int sortMode = 0;
    private static boolean compareByChecksum = false;

    public static synchronized void setSortMode(
        final int mode, final boolean compareByChecksum)
    {
        HistoryItem.compareByChecksum = compareByChecksum;
        // validates the currently set mode before replacing it
        switch(sortMode) {
            case 0:
            case 1:
            case 2: break;
            default: {
                throw new IllegalArgumentException();
            }
        }
        HistoryItem.sortMode = mode;
    }

    public static HistoryItem parse(final String s)
    {
        try {
            HistoryItem item = new HistoryItem();
            final RecordReader r = new RecordReader(s);
            FieldSplitter split = new FieldSplitter(
                r.read(), "\u0006", false, false);

            item.timestamp = Long.parseLong(split.nextToken());
            item.service = split.nextToken();
            item.sql = split.nextToken();
            try {
                item.resultCount = Integer.parseInt(split.nextToken());
            } catch(NumberFormatException ignored) {
                // not there yet
            }
            return item;
        } catch (CorruptRecordException ce) {
            return null;
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
            return null;
        }
    }

    public static String serialize(final HistoryItem item)
    {
        StringBuffer sb = new StringBuffer("");
        sb
            .append(Long.toString(item.timestamp))
            .append("\u0006");
        sb.append(item.service);
        sb
            .append("\u0006")
            .append(item.sql)
            .append("\u0006")
            .append(item.resultCount);
        final TextEncoder senc = new TextEncoder(sb.toString());
        return senc.encode();
    }

    public HistoryItem(final String service, final String sql)
    {
        if(sql == null) {
            throw new NullPointerException();
        }
        this.sql = sql;
        this.service = service;
        touch();
    }

    protected HistoryItem()
    {
        this("CM", "");
    }
    
    @Override
    public final String toString()
    {
        StringBuffer sb = new StringBuffer("HistoryItem[");
        sb.append("Service='");
        sb.append(service);
        sb.append("', ");
        sb.append("executed='");
        sb.append(getExecuted());
        sb.append("', ");
        sb.append("sql='");
        sb.append(sql);
        sb.append("']");
        return sb.toString();
    }
    
    @Override
    public final Object clone() 
    {
        HistoryItem r = new HistoryItem();
        r.timestamp = timestamp;
        r.service = service;
        r.sql = sql;
        r.resultCount = resultCount;
        return r;
    }
   
    @Override
    public final boolean equals(final Object t)
    {
        if(t == null) {
            return false;
        }
        if(t instanceof HistoryItem) {
            int c = compareTo((HistoryItem) t);
            if(c == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        // equality follows the current sort mode, so no field-based hash is consistent
        return 0;
    }

    @Override
    public final int compare(final Object o1, final Object o2)
    {
        if(!(o1 instanceof HistoryItem)) {
            return 0;
        }
        HistoryItem h1 = (HistoryItem) o1;
        HistoryItem h2 = (HistoryItem) o2;
        if(h1 == null && h2 == null) {
            return 0;
        }
        if(h1 == null && h2 != null) {
            return -1;
        }
        if(h1 != null && h2 == null) {
            return 1;
        }
        
        switch(sortMode) {
            case 0: {
                return h1.getExecuted().compareTo(h2.getExecuted());
            } 
            case 1: {
                if(!compareByChecksum) {
                    return h1.sql.compareTo(h2.sql);
                }
                try {
                    String s1 = h1.sql;
                    String s2 = h2.sql;
                    s1 = TextNormalizer.stripChars(s1, "\r\t\n ");
                    s1 = s1.toLowerCase();
                    s2 = TextNormalizer.stripChars(s2, "\r\t\n ");
                    s2 = s2.toLowerCase();
                    CRC32 crc1 = new CRC32(); 
                    CRC32 crc2 = new CRC32(); 
                    crc1.update(s1.getBytes("UTF8")); 
                    crc2.update(s2.getBytes("UTF8"));
                    long c1 = crc1.getValue(); 
                    long c2 = crc2.getValue();
                    if(c1 == c2) {
                        return 0;
                    }
                    if(c1 < c2) {
                        return -1;
                    } else {
                        return 1;
                    }
                } catch(Throwable t) {
                    return h1.sql.compareTo(h2.sql);
                }
            }
            case 2: {
                return h1.service.compareTo(h2.service);
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public final int compareTo(final Object o)
    {
        return compare(this, o);
    }

    public final Date getExecuted()
    {
        if(executedDate == null) {
            executedDate = new Date(timestamp);
        }
        return executedDate;
    }

    public final String getSql()
    {
        return sql;
    }
    
    final void touch()
    {
        synchronized(this) {
            executedDate = null;
            this.timestamp = System.currentTimeMillis();
        }
    }
    
    final void setSql(final String sql)
    {
        synchronized(this) {
            this.sql = sql;
        }
    }
}
