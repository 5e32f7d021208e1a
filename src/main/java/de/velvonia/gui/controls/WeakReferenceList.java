/*
 * List that holds its entries through weak references, so listing an object does not stop it from
 * being garbage collected. size() first drops entries whose objects are gone, and get returns the
 * object or null.
 */
package de.velvonia.gui.controls;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * auxiliary object collection
 * 
 */
final class WeakReferenceList extends AbstractList {

	private ArrayList refs = new ArrayList();

	public WeakReferenceList() {
		super();
	}

	@SuppressWarnings("unchecked")
	public final void add(int index, Object ref) {
		// The object is wrapped when it is stored, so the list never keeps it alive by itself.
		refs.add(index, new WeakReference(ref));
	}

	public final Iterator iterator() {
		return new WeakReferenceListIterator(this);
	}

	/**
	 * Removing cleared entries here shifts later indices, so any index from before a size() call
	 * may point to another entry afterwards.
	 */
	public final int size() {
		// remove all garbage collected entries
		for (Iterator i = refs.iterator(); i.hasNext();) {
			WeakReference ref = (WeakReference) i.next();
			if (ref.get() == null) {
				i.remove();
			}
		}
		return refs.size();
	}

	@Override
	public final Object get(int index) {
		// Returns null when the object was collected after the last size() call.
		return ((WeakReference) refs.get(index)).get();
	}
}
