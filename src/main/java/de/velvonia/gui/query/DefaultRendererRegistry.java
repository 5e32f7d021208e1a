/*
 * Maps data types to table cell renderers for the property grid. getRenderer answers from a map
 * whose values are either shared renderer instances or renderer classes that are instantiated on
 * each lookup. The constructor fills the map through registerDefaults. That routes booleans,
 * colors and dates to their own renderers, and the registered numeric, character and Object types
 * to one shared ObjectRenderer. Lookups match the exact class only, with no fallback to a
 * superclass.
 */
package de.velvonia.gui.query;

import de.velvonia.gui.controls.propertygrid.RendererFactory;
import de.velvonia.gui.controls.propertygrid.renderers.BooleanRenderer;
import de.velvonia.gui.controls.propertygrid.renderers.ColorRenderer;
import de.velvonia.gui.controls.propertygrid.renderers.DateRenderer;
import de.velvonia.gui.controls.propertygrid.renderers.ObjectRenderer;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * The default renderer registry.
 *
 */
public class DefaultRendererRegistry
   implements RendererFactory
{
   /**
    * Keys are Class objects, primitive types included; values are either a TableCellRenderer or a
    * Class to instantiate.
    */
   private Map renderers;
   
   public DefaultRendererRegistry() {
      this.renderers = new HashMap();
      registerDefaults();
   }
   
   @Override
   public TableCellRenderer getRenderer(Class dataType) {
      return findRenderer(dataType);
   }
   
   /**
    * Returns null for an unregistered type, a null argument or a class that cannot be
    * instantiated; for example Date is registered, but a subclass of Date finds nothing.
    */
   public synchronized TableCellRenderer findRenderer(Class clazz) {
      TableCellRenderer renderer = null;
      Object rendererOrRegistry = renderers.get(clazz);
      
      if (rendererOrRegistry instanceof TableCellRenderer) {
         renderer = (TableCellRenderer)rendererOrRegistry;
      }
      else if (rendererOrRegistry instanceof Class) {
         try {
            // A class entry yields a new renderer on every call, whereas an instance entry is
            // shared by every caller.
            renderer = (TableCellRenderer)((Class)rendererOrRegistry).newInstance();
         } 
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      return renderer;
   }
   
   public synchronized void registerRenderer(Class clazz, TableCellRenderer renderer) {
      renderers.put(clazz, renderer);
   }
   
   public void registerDefaults() {
      // Clearing first drops any renderer registered earlier through registerRenderer.
      renderers.clear();
      
      ObjectRenderer oRenderer = new ObjectRenderer();
      oRenderer.setStriped(false);
      
      ColorRenderer colRenderer = new ColorRenderer();
      colRenderer.setStriped(false);
      
      BooleanRenderer bRenderer = new BooleanRenderer();
      
      DateRenderer dRenderer = new DateRenderer();
      dRenderer.setStriped(false);
      
      registerRenderer(Object.class, oRenderer);
      registerRenderer(Color.class, colRenderer);

      // Primitive and wrapper types are separate keys, so each needs its own entry for the
      // exact-match lookup.
      registerRenderer(Boolean.TYPE, bRenderer);
      registerRenderer(Boolean.class, bRenderer);

      registerRenderer(Byte.TYPE, oRenderer);
      registerRenderer(Byte.class, oRenderer);

      registerRenderer(Character.TYPE, oRenderer);
      registerRenderer(Character.class, oRenderer);

      registerRenderer(Double.TYPE, oRenderer);
      registerRenderer(Double.class, oRenderer);

      registerRenderer(Float.TYPE, oRenderer);
      registerRenderer(Float.class, oRenderer);

      registerRenderer(Integer.TYPE, oRenderer);
      registerRenderer(Integer.class, oRenderer);

      registerRenderer(Long.TYPE, oRenderer);
      registerRenderer(Long.class, oRenderer);

      registerRenderer(Short.TYPE, oRenderer);
      registerRenderer(Short.class, oRenderer);

      registerRenderer(Date.class, dRenderer);
   }
}
