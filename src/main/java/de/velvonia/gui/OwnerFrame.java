/*
 * Frame that calls its owning window's onHide before it is hidden. Showing passes straight
 * through, and the callback runs even if the frame was already hidden.
 */
package de.velvonia.gui;

import javax.swing.JFrame;

final class OwnerFrame extends JFrame
{

    OwnerFrame(final ConnectionToolWindow p_owner, final String p_name)
    {
        super(p_name);
        this.owner = p_owner;
    }

    @Override
    public final void setVisible(final boolean val)
    {
        if (val == false)
        {
            owner.onHide();
        }
        super.setVisible(val);
    }


// ***************
// Private Members
// ***************

    /* The owner. */
    private ConnectionToolWindow owner;
}
