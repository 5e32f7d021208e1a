/*
 * Button that stays flat until the mouse is over it: it paints its border and fills its content
 * area only between the mouse entering and leaving.
 */
package de.velvonia.gui.controls;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

// ------------------------------------------------------------------------------------------------------------
public class HoverBorderButton extends JButton
{
    // --------------------------------------------------------------------------------------------------------
    private boolean armed = false;


    // --------------------------------------------------------------------------------------------------------
    public HoverBorderButton(ClosableTabbedPane th, Action action)
    {
        super(action);
        setContentAreaFilled(false);
        // The text is cleared, and the hideActionText property keeps the action's name from coming
        // back, so the button shows no text.
        setText(null);
        setMargin(new Insets(1, 1, 1, 1));
        putClientProperty("hideActionText", Boolean.TRUE);
    }


    // --------------------------------------------------------------------------------------------------------
    @Override
    protected void paintBorder(Graphics g)
    {
        // Whether the border is painted depends only on armed, which changes only on enter and
        // exit events.
        if (armed)
            super.paintBorder(g);
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        // Normal handling runs first, so clicks work as in any JButton; the hover state changes
        // after it.
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_ENTERED)
        {
            armed = true;
            setContentAreaFilled(true);
            repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_EXITED)
        {
            armed = false;
            setContentAreaFilled(false);
            repaint();
        }
    }


    // --------------------------------------------------------------------------------------------------------
}
