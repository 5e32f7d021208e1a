/*
 * Event object carrying a source plus the old and new selection bounds; the bounds have no getters
 * and can be read only through toString.
 */
package de.velvonia.gui.controls;

import java.util.EventObject;

public final class SelectionChangeEvent extends EventObject {
             private static final long serialVersionUID = 1L;
             private int oldStart,oldEnd;
             private int newStart,newEnd;
             public SelectionChangeEvent(Object source,int oldStart,int oldEnd,int newStart,int newEnd) {
                          super(source);
                          this.oldStart=oldStart;
                          this.oldEnd=oldEnd;
                          this.newStart=newStart;
                          this.newEnd=newEnd;
             }
             
             @Override
			public final    String toString() {
                          // Old [2, 5] and new [7, 7] print as "Old selection: [2, 5]; New
                          // selection: [7, 7]".
                          StringBuffer sb=new StringBuffer("Old selection: [");
                          sb.append(oldStart).append(", ");
                          sb.append(oldEnd).append("]; New selection: [");
                          sb.append(newStart).append(", ");
                          sb.append(newEnd).append(']');
                          return sb.toString();
             }
             
             
}
