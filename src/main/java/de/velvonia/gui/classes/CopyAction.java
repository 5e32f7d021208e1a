/*
 * Popup menu entry labelled "Copy..." that calls the owning view's copySelectedClasses, which asks
 * for a target server and namespace before copying the selected classes.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CopyAction
extends AbstractAction
{
    private ClassesView owner = null;

    CopyAction(final ClassesView owner)
    {
        super();
        this.owner = owner;

        putValue(NAME, "Copy...");

        putValue(SMALL_ICON, IconManager.getIcon("page_copy.png"));
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.copySelectedClasses();
    }
}
