package de.velvonia.gui;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;

/**
 * Provides access to two message display areas: a label and a text component
 * Also offers static methods to show plain or html messages in dialogs
 */
public final class MessageDisplay {
	private JLabel label = null;
	private JTextComponent textComponent = null;

	/**
	 * Use swing component to display the message (text or html)
	 * @param label
	 * @param textComponent
	 */
	MessageDisplay(JLabel label, JTextComponent textComponent) {
		this.label = label;
		this.textComponent = textComponent;
	}

	/**
	 * Sets the text of the label
	 * @param text
	 */
	public final void setLabelText(String text) {
		this.label.setText(text);
	}

	/**
	 * Sets the text of the text component
	 * @param text
	 */
	public final void setText(String text) {
		this.textComponent.setText(text);
		// Offset is set to start for better visibility of the information
		this.textComponent.setCaretPosition(0);
	}

	/**
	 * Show infomessage if needed
	 *
	 * @param _title
	 * @param _message
	 */
	public static void showMessage(String _title, String _message) {
		// The main frame is the parent, so the modal dialog is placed relative to it.
		JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), _message, _title,
				JOptionPane.PLAIN_MESSAGE);
	}

	public static void showMessage(String _message) {
		showMessage(((java.awt.Frame) MainController.getInstance().getFrame()).getTitle(), _message);
	}

	/**
	 * Used e.g. to show help messages as HTML
	 *
	 * @param _title
	 * @param _html
	 */
	public static void showHtmlMessage(String _title, String _html) {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.setSize(400, 300);
		// The minimum size becomes the 400x300 just set.
		pane.setMinimumSize(pane.getSize());
		pane.setText(_html);
		// The pane must be read-only; an editable JEditorPane does not fire hyperlink events.
		pane.setEditable(false);

		// Components are asked for tooltip text only once registered with the ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(pane);

		pane.addHyperlinkListener(e -> {
			// Only clicks open a link; hover enter and exit events are ignored.
			if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
				// On platforms without Desktop support a clicked link does nothing.
				if (!Desktop.isDesktopSupported())
					return;

				Desktop desktop = Desktop.getDesktop();
				if (desktop.isSupported(Desktop.Action.BROWSE)) {
					try {
						// A link without a URL or a failed browse is swallowed; the user gets no
						// message.
						desktop.browse(new URI(e.getURL().toString()));
					} catch (Exception e1) {
					}
				}
			}
		});

		JScrollPane scrollPane = new JScrollPane(pane);

		JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), scrollPane, _title,
				JOptionPane.INFORMATION_MESSAGE);
	}
}
