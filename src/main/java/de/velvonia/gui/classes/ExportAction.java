/*
 * Popup menu entry labelled "Export..." that calls the owning view's exportSelectedClasses, which
 * asks for a target directory and writes each selected class into it.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExportAction
extends AbstractAction
{
    private ClassesView owner = null;

    ExportAction(final ClassesView owner)
    {
        super();
        this.owner = owner;

        putValue(NAME, "Export...");

        putValue(SMALL_ICON, IconManager.getIcon("text_exports.png"));
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.exportSelectedClasses();
    }
}
