/*
 * Popup menu entry labelled "Delete..." that passes the click to the owning view's
 * deleteSelectedClasses, which asks for confirmation first. The icon is loaded once, when the
 * class is initialised, and shared by every instance.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteAction extends AbstractAction
{
    private static final Icon deleteIcon = IconManager.getIcon("delete.png");
    private ClassesView owner = null;

    DeleteAction(final ClassesView owner)
    {
        super();
        this.owner = owner;

        putValue(NAME, "Delete...");

        putValue(SMALL_ICON, deleteIcon);
    }


    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.deleteSelectedClasses();
    }

}
