/*
 * Zooms the font of one or more Swing components in fixed steps, triggered by Ctrl plus the mouse
 * wheel or by direct calls. Each step scales the size of a font remembered at the first zoom,
 * taken from the first registered component, and applies the result to every registered component,
 * including a code editor's gutter. resetFontZoom restores that font, and clear drops the
 * component list.
 */
package de.velvonia.gui.controls;

import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import workbench.gui.actions.WbAction;
import workbench.gui.fontzoom.FontZoomer;

public final class FontSizeZoomer extends FontZoomer
{
    // --------------------------------------------------------------------------------------------
    private List components = new WeakReferenceList();
    private Font baseFont;
    // index into zoomFactors, 3 is the original size
    private int zoomLevel = 3;
    /**
     * There are seven steps, so zoomLevel stays between 0 and 6; starting from level 3, one
     * increase selects 1.50.
     */
    private final double[] zoomFactors = new double[] {0.20, 0.50, 0.70, 1, 1.50, 2, 4};


    // --------------------------------------------------------------------------------------------
    FontSizeZoomer(JComponent component)
    {
        super(null);
        this.components.add(component);

        // The editor's inner text component is registered as well, so it zooms together with the
        // editor.
        if(component instanceof CodeEditor)
            this.components.add(((CodeEditor)component).textComponent);
    }


    // --------------------------------------------------------------------------------------------
    public final void addComponent(JComponent component)
    {
        this.components.add(component);
    }

    /** Lets the component zoom along with this one. */
    public final void link(JComponent component)
    {
        addComponent(component);
    }

    public final void resetFontZoom()
    {
        // Before the first zoom baseFont is null and only the level is reset; if the first
        // component has no font, the method returns without resetting the level either.
        if (this.baseFont != null)
        {
            Font ft = ((JComponent)this.components.get(0)).getFont();
            if (ft == null)
                return;

            JComponent c;
            for (Iterator it = this.components.iterator(); it.hasNext(); c.setFont(this.baseFont))
                c = (JComponent)it.next();
        }
        this.zoomLevel = 3;
    }

    public final void increaseFontSize()
    {
        if(zoomLevel != 6)
        {
            zoomLevel++;
            applyFontScale(zoomFactors[zoomLevel]);
        }
    }

    public final void decreaseFontSize()
    {
        if(zoomLevel != 0)
        {
            zoomLevel--;
            applyFontScale(zoomFactors[zoomLevel]);
        }
    }

    private void applyFontScale(double factor)
    {
        Font ft = ((JComponent)this.components.get(0)).getFont();
        if (ft == null)
            return;

        if (this.baseFont == null)
            this.baseFont = ft;

        // The size comes from the remembered base font, not the current font, so steps do not
        // compound: a 12 point base at level 5 gives 24 points, while family and style come from
        // the current font.
        Font scaledFont = ft.deriveFont((float)(baseFont.getSize() * factor));

        JComponent c;
        for (Iterator it = this.components.iterator(); it.hasNext();)
        {
            c = (JComponent)it.next();
            c.setFont(scaledFont);

            if(c instanceof CodeEditor)
                ((CodeEditor)c).getGutter().setLineNumberFont(scaledFont);
        }
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent e)
    {
        // Scroll type 0 is unit scrolling. With Ctrl held, turning the wheel toward the user
        // shrinks the font and turning it away enlarges it; all other events go to FontZoomer.
        if (e.getScrollType() == 0
                && WbAction.isCtrlPressed(e.getModifiers()))
        {
            if (e.getWheelRotation() > 0)
                decreaseFontSize();
            else if (e.getWheelRotation() < 0)
                increaseFontSize();
        }
        else
            super.mouseWheelMoved(e);
    }


    // --------------------------------------------------------------------------------------------

    public final void clear()
    {
        // After this, any call that reaches the component list fails with a NullPointerException.
        this.components = null;
    }


    // --------------------------------------------------------------------------------------------
}
