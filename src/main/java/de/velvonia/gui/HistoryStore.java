/*
 * Holds the in-memory list of history items, newest first, as a lazily created singleton. Its
 * constructor queues a HistoryLoadTask on the main executor to read the history file. add inserts
 * at the front, trims the oldest entry near 1000 and moves a matching entry forward instead of
 * adding a duplicate. purgeOld removes entries older than cutoff, and reload saves the list to the
 * file and then purges. Changes notify the registered ChangeListeners unless quiet is set.
 */
package de.velvonia.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Simple management wrapper for list of history entries.
 */
public final class HistoryStore
{
    private final ChangeEvent changeEvent = new ChangeEvent(this);
    private final Calendar calendar = new GregorianCalendar();
    
    // List<HistoryItem>
    final List entries = new ArrayList();
    
    private List listeners = null;
    /**
     * Epoch milliseconds; at 0, purgeOld keeps every entry with a non-negative timestamp.
     */
    long cutoff = 0;

    /** suppresses duplicate handling and change notification */
    boolean quiet = false;
    
    private static HistoryStore instance = null;
    
    /**
     * Returns an instance of <code>HistoryStore</code>
     * @return an instance of <code>HistoryStore</code>
     */
    public static HistoryStore getInstance()
    {
        // The first call constructs the store and so starts the file load; later calls return the
        // same object.
        if(instance == null) {
            instance = new HistoryStore();
        }
        return instance;
    }

    /**
     * Lets callers test for the singleton without creating it, which would start a load.
     */
    static boolean isInstantiated()
    {
        if(instance != null) {
            return true;
        }
        return false;
    }
    
    private HistoryStore()
    {
        File history = 
            new File(SqlDlUtils.configDir, "sqlhistory.dat2");
        // Loading runs on the executor, so entries may still be empty right after construction.
        MainController.getInstance().getExecutor()
            .execute(new HistoryLoadTask(this, history));
    }

    public final void add(HistoryItem newEntry)
    {
        if(newEntry == null) {
            return;
        }
        try {
            // Example: with 999 entries, 1000 < 1000 is false, so the last entry is removed before
            // inserting and the size stays at 999.
            final boolean resizeToDefaultList = 
                (entries.size() + 1) < 1000;
            
            synchronized(entries) {
                if(!resizeToDefaultList) {
                    entries.remove(entries.size() - 1);
                }
                // reset touched entries:
                if(!quiet) {
                    // Mode 1 with checksums makes equals, and so indexOf, compare CRC32 values of
                    // the SQL stripped of whitespace and lowercased. The mode stays set for every
                    // later comparison. A matching entry is removed, takes the new SQL and a fresh
                    // timestamp, and replaces newEntry at the front.
                    HistoryItem.setSortMode(1, true);
                    int i = 0;
                    if((i = entries.indexOf(newEntry)) >= 0) {
                        String s = newEntry.getSql();
                        newEntry = (HistoryItem) entries.remove(i);
                        newEntry.setSql(s);
                        newEntry.touch();
                    }
                }
                entries.add(0, newEntry);                
            }
            fireChanged();
        } catch(Exception x) {
            ErrorDialogHandler.showException(x);
        }
    }

    /**
     * Returns the live list, not a copy; the lock covers only the return, while add, purgeOld and
     * save lock the list themselves.
     */
    final List getEntries()
    {
        synchronized(entries) {
            return entries;
        }
    }

    /**
     * The list is created on first registration, and a listener that is already present is not
     * added twice.
     */
    public final void addChangeListener(final ChangeListener c)
    {
        List l = listeners;
        if(l == null) {
            l = new ArrayList();
        }
        if(!l.contains(c)) {
            synchronized(l) { l.add(c); }
        }
        listeners = l;
    }
    
    public final void removeChangeListener(final ChangeListener c)
    {
        if(listeners == null) {
            return;
        }
        if(listeners.contains(c)) {
            synchronized(listeners) { listeners.remove(c); }
        }
    }

    /**
     * Listeners are dropped before saving, so neither this purge nor later changes raise events
     * until listeners register again.
     */
    final void reload()
    {
        if(listeners != null) {
            listeners.clear();
            listeners = null;
        }
        save(new File(SqlDlUtils.configDir, "sqlhistory.dat2"));
        purgeOld();
    }

    public final synchronized void purgeOld()
    {
        final Date cutOffDate = new Date(cutoff);
        synchronized(entries) {
            for(final Iterator i = entries.iterator(); i.hasNext(); ) {
                final HistoryItem item = (HistoryItem) i.next();
                final Date executed = item.getExecuted();
                // The comparison is strict, so an entry executed exactly at the cutoff stays.
                if(executed.before(cutOffDate)) try {
                    i.remove();
                }catch(Throwable ignored){}
            }
        }
        fireChanged();
    }
    
    private synchronized void save(final File file)
    {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            PrintWriter writer = new PrintWriter(os, true);
            synchronized(entries) {
                for(final Iterator i = entries.iterator(); i.hasNext(); ) {
                    final HistoryItem item = (HistoryItem) i.next();
                    final String s = HistoryItem.serialize(item);
                    // Each item is written as its serialized form followed by an empty line; the
                    // PrintWriter flushes on every println.
                    writer.println(s);
                    writer.println();
                }
            }
        } catch (Exception e) {
            ErrorDialogHandler.showException(e);
        } finally {
            try { os.close(); } catch (Throwable ignored) { }
        }
    }

    final void fireChanged()
    {
        // No events are sent while quiet is set or before any listener has registered.
        if(quiet || listeners == null) {
            return;
        }
        synchronized(listeners) {
            for(final Iterator i = listeners.iterator(); i.hasNext(); ) {
                final Object item = i.next();
                ChangeListener listener = (ChangeListener) item;
                try {
                    // A listener that throws is skipped, so the rest still receive the event.
                    listener.stateChanged(changeEvent);
                } catch(Throwable ignored) { }
            }
        }
    }
}
