/*
 * Walks a WeakReferenceList by index, from 0 up to the size taken when the iterator is made; next
 * may return null for objects collected since then.
 */
package de.velvonia.gui.controls;

import java.util.Iterator;

/**
 * iterator for collection of objects
 * 
 */
final class WeakReferenceListIterator implements Iterator {
	private int size;
	private int index;
	private WeakReferenceList list;

	public WeakReferenceListIterator(WeakReferenceList list) {
		super();
		this.list = list;
		// list.size() also removes cleared entries, so the count is taken after that pruning.
		size = list.size();
		index = 0;
	}

	public final boolean hasNext() {
		if (index < size) { return true; }
		return false;
	}

	public final Object next() {
		return list.get(index++);
	}

	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
