package de.velvonia.gui.controls;

import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows a LOB value as an image. The label keeps the raw bytes as client property RAW_IMAGE.
 */
final class ImageContentTab extends ClipboardHelper
{
	private JLabel label = new JLabel("", SwingConstants.CENTER);

	public final JLabel getView()
	{
		return this.label;
	}

	public final Runnable createLoadTask(Object content)
	{
		if (content == null)
		{
			this.label.setIcon(null);
			this.label.putClientProperty("RAW_IMAGE", null);
			return null;
		}
		return new ImageLoadTask(this.label, content);
	}

	/**
	 * Copies the shown image to the clipboard.
	 */
	public final void reload()
	{
		Icon icon = this.label.getIcon();
		if (icon instanceof ImageIcon)
		{
			ImageTransferable image = new ImageTransferable(((ImageIcon) icon).getImage());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(image, null);
		}
	}
}
