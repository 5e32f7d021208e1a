/*
 * Shows a server's cpf file as plain text. open builds the text area and scroll pane on its first
 * call with a node and starts a load. refresh clears the text and loads again, and close drops the
 * scroll pane so the next open builds everything anew. Each load is a CpfLoadTask submitted to the
 * controller's executor, which fills textArea.
 */
package de.velvonia.gui.cpf;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.AbstractNamespacePanel;
import de.ixdb.cachemonitor.config.Session;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class CpfView extends AbstractNamespacePanel {
    JTextArea textArea = null;
    private JScrollPane scrollPane;

    public CpfView() {
        _node = new CpfTreeNode();
    }

    public final void refresh() {
        // Before the first open there is no text area to fill, so refresh does nothing.
        if (textArea == null) {
            return;
        }
        textArea.setText("");
        startLoad();
    }

    public final JComponent open(IxDBTreeNode node) {
        if (node == null) {
            return scrollPane;						//Just reopen the node
        }

        if (scrollPane == null) {					//excute only by first opening
            _isActivated = true;
            textArea = new JTextArea();
            scrollPane = new JScrollPane(textArea);
            _title_String = "cpf@" + _myConnectionTreeNode.getServer().getLogicalName();
            startLoad();
        }
        return scrollPane;
    }

    public final void close(Session session) {
        if (scrollPane == null)
            return;

        scrollPane = null;
    }

    // loads the remote cpf file in a background task
    private void startLoad() {
        // The caret reset is queued on the event thread and runs apart from the load task
        // submitted below.
        SwingUtilities.invokeLater(() -> textArea.setCaretPosition(0));
        CpfLoadTask loadTask = new CpfLoadTask(this);
        MainController.getInstance().getExecutor().submit(loadTask);
    }
}
