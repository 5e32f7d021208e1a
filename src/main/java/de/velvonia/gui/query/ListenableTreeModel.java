/*
 * Base tree model that keeps its listener list copy-on-write. Add and remove replace the vector
 * with a modified clone, so a notification loop keeps iterating the vector it started with.
 * Subclasses supply the tree itself and call fireTreeStructureChanged after reshaping it.
 */
package de.velvonia.gui.query;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public abstract class ListenableTreeModel
   implements TreeModel
{
   private transient Vector listeners;

   public ListenableTreeModel() {
   }

   @Override
   public final void removeTreeModelListener(TreeModelListener listener) {
      if (listeners != null && listeners.contains(listener)) {
         Vector list = (Vector)listeners.clone();
         list.removeElement(listener);
         listeners = list;
         // An empty list is dropped so that notification can skip on null.
         if (listeners.isEmpty()) listeners = null;
      }
   }

   @Override
   public final void addTreeModelListener(TreeModelListener listener) {
      Vector list = (listeners == null? new Vector(2): (Vector)listeners.clone());
      // A listener that is already present is not added twice.
      if (!list.contains(listener)) {
         list.addElement(listener);
         listeners = list;
      }
   }

   public void fireTreeStructureChanged() {
      notifyTreeStructureChanged(new TreeModelEvent(this, new Object[] { getRoot() }, null, null));
   }

   protected final void notifyTreeStructureChanged(TreeModelEvent event) {
      if (listeners != null) {
         for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            // A failing listener is ignored so the remaining ones are still notified.
            try { ((TreeModelListener)i.next()).treeStructureChanged(event); } catch (Throwable e) {}
         }
      }
   }
}
