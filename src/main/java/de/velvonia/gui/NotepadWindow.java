/*
 * A notepad tab whose text area is backed by the file notes.dat in the config directory. The first
 * show() starts loading the file through NotepadLoadTask on the controller's executor, then adds
 * the tab and moves the caret to the start. save() writes the whole document back over the file.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public final class NotepadWindow {
	final JTextArea textArea = new JTextArea();
	private final JScrollPane scrollPane = new JScrollPane(textArea);	
	final File notesFile = new File(SqlDlUtils.configDir, "notes.dat");
	/** the file is read into the text area once; a later show only selects the tab */
	private boolean loaded = false;

	public NotepadWindow() {
		textArea.setFont(new Font("JetBrains Mono", Font.PLAIN, 13));
	}

	public final void show() {
		try {
			if (!loaded) {
				// The flag is set before loading, so a failed load is not retried on later shows.
				loaded = true;
				loadNotes();
			}
			// The tab is added on every call; only the file loading is guarded by the flag.
			MainController.getInstance().addTab("NOTEPAD", IconManager.getIcon("text_document.png"), "NOTEPAD", scrollPane, "");
			// scroll up because loading the data is in another thread
			SwingUtilities.invokeLater(() -> textArea.setCaretPosition(0));
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	public final void save() {
		try {
			Document doc = textArea.getDocument();
			if (doc == null) {
				return;
			}
			FileOutputStream fileOutputStream = new FileOutputStream(notesFile);
			// No charset is given, so the text is written in the platform default encoding.
			OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutputStream);
			streamWriter.write(doc.getText(0, doc.getLength()));
			streamWriter.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}

	private String loadNotes() {
		try {
			// A missing file is created empty and no load task is started, leaving the text area
			// as it is.
			if (!this.notesFile.exists()) {
				this.notesFile.createNewFile();
				return "";
			}
			NotepadLoadTask loadTask = new NotepadLoadTask(this);
			MainController.getInstance().getExecutor().execute(loadTask);
		} catch (IOException e) {
			ErrorDialogHandler.showException(e);
		}
		// show() ignores this return value.
		return null;
	}
}
