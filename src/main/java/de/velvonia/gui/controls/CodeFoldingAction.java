/*
 * Popup and toolbar action that flips code folding on the owning editor's text area each time it
 * fires, reading the current state first.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CodeFoldingAction extends AbstractAction
{

	private CodeEditor editor;

	CodeFoldingAction(CodeEditor editor)

	{
		super();
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.editor.textArea
				.setCodeFoldingEnabled(!this.editor.textArea.isCodeFoldingEnabled());

	}
}
