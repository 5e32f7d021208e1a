/*
 * Forwards every action event to the owning window's handleAction and ignores the event itself.
 * Any component this listener is registered with therefore triggers the same handling.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener
{

// *****************
// Constructor Block
// *****************

    OwnerActionListener(final ConnectionToolWindow p_owner)
    {
        this.owner = p_owner;
    }

// ******************************
// ActionListener Interface Block
// ******************************

    @Override
    public final void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.handleAction();
    }

// ***************
// private members
// ***************

    /** The owner. */
    private ConnectionToolWindow owner;

}
