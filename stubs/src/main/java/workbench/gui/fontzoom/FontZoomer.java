/*
 * Stand-in for the SQL Workbench/J class workbench.gui.fontzoom.FontZoomer (SQL Workbench/J is
 * not served by any registry): only what this program calls, written from its callers.
 */
package workbench.gui.fontzoom;

import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

import workbench.gui.actions.WbAction;

/**
 * Changes the font size of a component one point at a time, and back to the size it started
 * with. Ctrl + mouse wheel zooms too.
 */
public class FontZoomer implements MouseWheelListener
{
    private final JComponent client;
    private Font originalFont;

    public FontZoomer(JComponent client)
    {
        this.client = client;
    }

    public void increaseFontSize()
    {
        changeSize(1);
    }

    public void decreaseFontSize()
    {
        changeSize(-1);
    }

    public void resetFontZoom()
    {
        if (client != null && originalFont != null) client.setFont(originalFont);
    }

    private void changeSize(int delta)
    {
        if (client == null) return;
        Font font = client.getFont();
        if (font == null) return;
        if (originalFont == null) originalFont = font;
        float size = Math.max(4f, font.getSize2D() + delta);
        client.setFont(font.deriveFont(size));
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL || !WbAction.isCtrlPressed(e.getModifiers())) return;
        if (e.getWheelRotation() > 0) decreaseFontSize();
        else if (e.getWheelRotation() < 0) increaseFontSize();
    }
}
