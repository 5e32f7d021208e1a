package de.velvonia.gui.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * return the corresponding icon for a given resource name.
 */
final class IconLoader {
    
    private static boolean initialized = false;
    
    /**
     * The name resolves relative to this package, and both branches build the same ImageIcon.
     */
    public static Icon loadIcon(String name) {
    	if(name.contains("@2x"))
          return new ImageIcon(IconLoader.class.getResource(name));
        return new ImageIcon(IconLoader.class.getResource(name));
    } 
    
}
