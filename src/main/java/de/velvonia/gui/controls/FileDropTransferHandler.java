/*
 * Lets SQL files be dragged onto the code editor, while text drops keep the normal editor
 * behaviour. String data goes to the base RTATextTransferHandler. A dropped file list loads only
 * its first file, through the SqlAnalyzerPanel stored in the editor document's "SQLMAINCTRL"
 * property.
 */
package de.velvonia.gui.controls;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.Document;

import org.fife.ui.rtextarea.RTATextTransferHandler;

import de.velvonia.gui.query.SqlAnalyzerPanel;

/**
 * file drop handler for drag and drop of SQL files into SQL editor
 */
final class FileDropTransferHandler extends RTATextTransferHandler {
	private CodeEditor owner;

	FileDropTransferHandler(CodeEditor scroll) {
		super();
		owner = scroll;
	}

	@Override
	public final boolean canImport(TransferSupport support) {
		if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			support.setShowDropLocation(true);
		}
		// Accepts every transfer, and shows the drop location only for file lists; importData
		// decides what is actually taken.
		return true;
	}

	@Override
	public final boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		for (DataFlavor flavor : transferFlavors) {
			// The flavors are compared by identity with the shared javaFileListFlavor constant.
			if (flavor == DataFlavor.javaFileListFlavor) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean importData(TransferSupport support) {
		if (support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return super.importData(support);
		}
		// Pastes without string data are refused; only drag and drop can bring in files.
		if (!support.isDrop()) {
			return false;
		}
		if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			Transferable t = support.getTransferable();
			try {
				List<File> value = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
				Document document = owner.textArea.getDocument();
				if (document != null) {
					// Documents without this property ignore the drop, but the method still
					// returns true.
					Object ctrl = document.getProperty("SQLMAINCTRL");
					if (ctrl != null) {
						((SqlAnalyzerPanel) ctrl).loadSessionFile(value.get(0));
					}
				}
				return true;
			} catch (Exception e) {
				// An empty file list makes value.get(0) throw, which is caught here and reported
				// as a failed import.
				return false;
			}
		} else {
			return false;
		}
	}
}
