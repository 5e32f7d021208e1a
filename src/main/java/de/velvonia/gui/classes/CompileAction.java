/*
 * Popup menu entry labelled "Compile..." with a compile icon; choosing it hands the click to the
 * owning view's compileSelectedClasses, which compiles only the first selected class.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Popup action that compiles the selected classes of the owning view.
 */
final class CompileAction
extends AbstractAction
{
    private ClassesView owner = null;

    CompileAction(final ClassesView owner)
    {
        super();
        this.owner = owner;

        putValue(NAME, "Compile...");

        putValue(SMALL_ICON, IconManager.getIcon("compile.png"));
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        owner.compileSelectedClasses();
    }

}
