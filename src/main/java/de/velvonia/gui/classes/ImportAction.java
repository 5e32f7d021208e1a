/*
 * Popup menu entry labelled "Import..." that calls the owning view's importClasses; no table
 * selection is needed, since the files come from a file chooser.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ImportAction
extends AbstractAction
{
    private ClassesView owner = null;

    ImportAction(final ClassesView owner)
    {
        super();
        this.owner = owner;

        putValue(NAME, "Import...");

        putValue(SMALL_ICON, IconManager.getIcon("text_imports.png"));
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.importClasses();
    }
}
