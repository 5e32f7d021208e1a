package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag and drop of the FileTree: the selected files are dragged as a file list (move), and files
 * dropped on the tree are moved into the folder under the pointer.
 */
final class FileTransferHandler extends TransferHandler {

	/** the files of the drag that started in the tree; empty for drags from elsewhere */
	File[] draggedFiles = new File[0];

	@Override
	public final int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected final Transferable createTransferable(JComponent c) {
		File[] files = ((FileTree) c).getSelectedFiles();
		draggedFiles = files == null ? new File[0] : Arrays.stream(files).filter(f -> f != null).toArray(File[]::new);
		final List<File> list = new ArrayList<>(Arrays.asList(draggedFiles));
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[]{DataFlavor.javaFileListFlavor};
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return list;
			}
		};
	}

	@Override
	protected final void exportDone(JComponent source, Transferable data, int action) {
		draggedFiles = new File[0];
	}

	@Override
	public final boolean canImport(TransferSupport support) {
		return support.getComponent() instanceof FileTree && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public final boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			List<?> files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			return ((FileTree) support.getComponent()).moveDroppedFiles(new ArrayList<>(files));
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
			return false;
		}
	}
}
