/*
 * Go To Line action, bound to Ctrl+L under the command key "goto". It asks for a line number in a
 * dialog owned by the main frame and moves the caret to the start of that line.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.fife.rsta.ui.GoToDialog;

final class GoToLineAction extends AbstractAction {

	private CodeEditor editor;

	GoToLineAction(CodeEditor editor) {
		super("Go To Line...");
		this.editor = editor;
		this.putValue(Action.ACTION_COMMAND_KEY, "goto");

		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));

	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Hides any open find and replace dialogs first; the getters create both dialogs if they
		// do not exist yet.
		if (this.editor.getFindDialog().isVisible()) {
			this.editor.getFindDialog().setVisible(false);
		}

		if (this.editor.getReplaceDialog().isVisible()) {
			this.editor.getReplaceDialog().setVisible(false);
		}

		GoToDialog dialog = new GoToDialog(
				(Frame) MainController.getInstance().getFrame());

		// Caps the accepted number at the current line count.
		dialog.setMaxLineNumberAllowed(this.editor.textArea.getLineCount());
		dialog.setVisible(true);
		int line = dialog.getLineNumber();

		// Dialog lines count from 1 and text area lines from 0, so entering 5 moves to the start
		// offset of line index 4. A result of 0 or less means no line was chosen.
		if (line > 0) {
			try {
				this.editor.textArea.setCaretPosition(this.editor.textArea
						.getLineStartOffset(line - 1));
			} catch (BadLocationException ble) {
				UIManager.getLookAndFeel().provideErrorFeedback(
						this.editor.textArea);
				ble.printStackTrace();
			}
		}
	}
}
