/*
 * Adapts a raw Enumeration to the Iterator interface so it can be walked with Iterator code; a
 * null enumeration is replaced by an empty one, and remove is not supported.
 */
package de.velvonia.gui.plan;

import java.util.Enumeration;
import java.util.Iterator;

final class EnumerationIterator implements Iterator {

    private Enumeration enumeration;

    public EnumerationIterator(Enumeration enumeration) {
        // With null input, hasNext returns false at once, so callers need no null check before
        // looping.
        this.enumeration = enumeration != null ? enumeration : new EmptyEnumeration();
    }

    @Override
    public final boolean hasNext() {
        return enumeration.hasMoreElements();
    }

    @Override
    public final Object next() {
        return enumeration.nextElement();
    }

    @Override
    public final void remove() {
        // The adapter is read-only, because an Enumeration has no way to delete elements.
        throw new UnsupportedOperationException("remove()");
    }

    /** The enumeration of nothing. */
    static final class EmptyEnumeration implements Enumeration {
        @Override
        public boolean hasMoreElements() {
            return false;
        }

        @Override
        public Object nextElement() {
            // Throws NoSuchElementException, as the Enumeration and Iterator contracts require
            // when no element is left.
            throw new java.util.NoSuchElementException();
        }
    }
}
