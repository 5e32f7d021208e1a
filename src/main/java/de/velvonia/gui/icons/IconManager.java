/*
 * Composes and caches Swing icons and images that IconLoader reads by resource name. getIcon and
 * getImage2 each load a name once and then serve it from iconCache or imageCache. overlayIcon
 * draws a named icon into the bottom-right corner of a base icon and stores the composite in the
 * same iconCache, under the base icon's toString() joined to the overlay name with "#". No entry
 * is ever removed, so each cached icon or image stays for the lifetime of the class.
 */
package de.velvonia.gui.icons;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconManager {

    private static final Map iconCache = new HashMap();
    private static final Map imageCache = new HashMap();

    public static Icon overlayIcon(Icon baseIc, String overlayKey) {
        // Two base icons whose toString() values are equal share one cached composite for the same
        // overlay name.
        String cKey = baseIc.toString() + "#" + overlayKey;
        if (iconCache.containsKey(cKey)) {
            return (Icon) iconCache.get(cKey);
        } else {
            Icon overlay = IconLoader.loadIcon(overlayKey);
            Icon overlayIcon = overlay;
            Icon base_icon = baseIc;
            // Only the right and bottom insets are read, which leaves a 1-pixel margin from those
            // edges.
            Insets overlayInsets = new Insets(1, 1, 1, 1);
            Insets insets = overlayInsets;
            Image image = null;
            Icon result;
            int ovlX = 4;
            int ovlY = 4;
            int ovl_width = base_icon.getIconWidth();
            int ovl_height = base_icon.getIconHeight();
            int image_width = overlayIcon.getIconWidth();
            int image_height = overlayIcon.getIconHeight();
            // place the overlay in the bottom right corner of the base icon
            int x = ovl_width - insets.right - image_width;
            int y = ovl_height - insets.bottom - image_height;
            ovlX = x;
            ovlY = y;
            ovl_width = base_icon == null ? overlayIcon.getIconWidth() : base_icon.getIconWidth();
            ovl_height = base_icon == null ? overlayIcon.getIconHeight() : base_icon.getIconHeight();
            image_width = overlayIcon.getIconWidth();
            image_height = overlayIcon.getIconHeight();
            // A 16x16 base with an 8x8 overlay gives x = y = 16 - 1 - 8 = 7. A 16-pixel-wide
            // overlay gives 16 - 1 - 16 = -1, so no compositing is done and the unchanged base
            // icon is cached and returned.
            if (ovlX == -1 || ovlY == -1) {
                result = base_icon;
            } else {
                // The composite always has the base icon's size, and it is ARGB, so pixels that
                // neither icon paints stay transparent.
                BufferedImage overlayBuffImage = new BufferedImage(ovl_width, ovl_height, BufferedImage.TYPE_INT_ARGB);
                if (base_icon instanceof ImageIcon) {
                    image = ((ImageIcon) base_icon).getImage();
                    overlayBuffImage.getGraphics().drawImage(image, 0, 0, ovl_width, ovl_height, null);
                } else {
                    // An icon that is not an ImageIcon is first painted into an image compatible
                    // with the default screen, with no component passed to paintIcon, and that
                    // image is then drawn into the composite.
                    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                    GraphicsDevice gd = ge.getDefaultScreenDevice();
                    GraphicsConfiguration gc = gd.getDefaultConfiguration();
                    BufferedImage buff_image = (BufferedImage) gc.createCompatibleImage(ovl_width, ovl_height);
                    Graphics2D g2d = buff_image.createGraphics();
                    base_icon.paintIcon(null, g2d, 0, 0);
                    g2d.dispose();

                    overlayBuffImage.getGraphics().drawImage(buff_image, 0, 0, ovl_width, ovl_height, null);
                }
                if (overlayIcon instanceof ImageIcon) {
                    image = ((ImageIcon) overlayIcon).getImage();
                    overlayBuffImage.getGraphics().drawImage(image, ovlX, ovlY, image_width, image_height, null);
                } else {
                    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                    GraphicsDevice gd = ge.getDefaultScreenDevice();
                    GraphicsConfiguration gc = gd.getDefaultConfiguration();
                    BufferedImage buff_image = (BufferedImage) gc.createCompatibleImage(ovl_width, ovl_height);
                    Graphics2D g2d = buff_image.createGraphics();
                    overlayIcon.paintIcon(null, g2d, 0, 0);
                    g2d.dispose();

                    overlayBuffImage.getGraphics().drawImage(buff_image, 0, 0, ovl_width, ovl_height, null);
                }
                ImageIcon imageIcon = new ImageIcon(overlayBuffImage);
                result = imageIcon;
            }
            // The result is cached even when it is just the base icon, so the size check is not
            // repeated for this key.
            iconCache.put(cKey, result);
            return result;
        }
    }

    /**
     * Returns the AWT image behind an ImageIcon resource and caches it by name; any other Icon
     * type makes it throw a RuntimeException, and nothing is cached in that case.
     */
    public static Image getImage2(String name) {
        if (imageCache.containsKey(name)) {
            return (Image) imageCache.get(name);
        } else {
            Icon ic = IconLoader.loadIcon(name);
            if (ic != null && (ic instanceof ImageIcon)) {
                Image img = ((ImageIcon) ic).getImage();
                imageCache.put(name, img);
                return img;
            } else {
                throw new RuntimeException("can only handle ImageIcons!");
            }
        }

    }

    /**
     * Loads each key once and returns the same Icon object on every later call; overlayIcon's
     * composites share this map.
     */
    public static synchronized Icon getIcon(String key) {
        if (iconCache.containsKey(key)) {
            return (Icon) iconCache.get(key);
        } else {
            Icon icon = IconLoader.loadIcon(key);
            iconCache.put(key, icon);
            return icon;
        }

    }
}
