/*
 * Popup and toolbar action that turns the editor's gutter line numbers off if they are shown and
 * on if they are hidden.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LineNumbersAction extends AbstractAction
{

	private CodeEditor editor;
	
	LineNumbersAction(CodeEditor editor){
		super();
		this.editor = editor;
	}

    @Override
	public final void actionPerformed(ActionEvent e)
    {
	    this.editor.setLineNumbersEnabled(!this.editor.getLineNumbersEnabled());

    }
}
