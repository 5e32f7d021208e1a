/*
 * Turns a value fetched for display (a String, byte array, JDBC Blob or Clob, or File) into an
 * image icon on a label, runs once, then drops its references. Each branch gathers the raw bytes,
 * builds an ImageIcon and a description of the form KIND (WxH) SIZE: n. The shared tail then sets
 * the icon, stores the bytes as the label's RAW_IMAGE client property, clears the label text and
 * sizes the label to the icon. Any error goes to ErrorDialogHandler.
 */
package de.velvonia.gui.controls;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import de.velvonia.gui.ErrorDialogHandler;

final class ImageLoadTask implements Runnable
{
	/**
	 * Both fields are nulled in the finally block, so a second run returns at once.
	 */
	private JLabel label = null;
	private Object value = null;

	public ImageLoadTask(JLabel anEditor, Object aValue)
	{
		super();
		this.label = anEditor;
		this.value = aValue;
	}

	@Override
	public final void run()
	{

		// A null value leaves the label untouched.
		if (this.value == null) return;
		byte[] data = null;

		try
		{

			ImageIcon image = null;

			if (this.value instanceof String)

			{
				String text = (String) this.value;
				// The string's bytes are taken in the platform default charset and given to
				// ImageIcon as encoded image data.
				data = text.getBytes();
				image = new ImageIcon(data);
				image.setDescription("TEXT (" + image.getIconWidth() + "x"
						+ image.getIconHeight() + ") SIZE: " + text.length());
			} else if (this.value instanceof byte[])

			{
				// the raw bytes are kept as RAW_IMAGE, so Save as writes them
				byte[] bytes = (byte[]) this.value;
				data = bytes;
				ByteArrayInputStream in = new ByteArrayInputStream(bytes);
				// ImageIO returns null when no reader recognises the bytes; then no icon is made
				// and the label is cleared below.
				BufferedImage bi = ImageIO.read(in);
				if (bi != null)
				{
					image = new ImageIcon(bi);
					image.setDescription("TEXT (" + image.getIconWidth() + "x"
							+ image.getIconHeight() + ") SIZE: " + bytes.length);
				}

			}

			else if (this.value instanceof java.sql.Blob)
			{
    			Blob blob = (Blob) this.value;
				long iMaxLen = Integer.MAX_VALUE;
				long blobSize = blob.length();
				if (blobSize > iMaxLen)
				{
					data = blob.getBytes(0, Integer.MAX_VALUE - 1);
				} else if (blobSize < 0)
				{
					// A negative length is handled as an unknown size: the binary stream is copied
					// into memory instead.
					ByteArrayOutputStream outStream = new ByteArrayOutputStream(
							1);
					InputStream is = blob.getBinaryStream(); 
					TableIdentifierResolver.copyStream(is, outStream);
					data = outStream.toByteArray();
					is.close();
					outStream.reset();
					outStream.close();
				} else
				{
					// Reads the whole Blob in one call when its length fits in an int.
					data = blob.getBytes(1, (int) blobSize);
				}

				image = new ImageIcon(data);
				image.setDescription("BLOB (" + image.getIconWidth() + "x"
						+ image.getIconHeight() + ") SIZE: " + blobSize);
			}

			else if (this.value instanceof Clob)
			{
				Clob clob = (Clob) this.value;
				long iMaxLen = Integer.MAX_VALUE;
				String content = "";
				String access = "CLOB";
				long clobSize = clob.length();
				if (clobSize > iMaxLen)
				{
					content = clob.getSubString(0, Integer.MAX_VALUE - 1);
					data = content.getBytes();
				} else if (clobSize < 0)
				{
					ByteArrayOutputStream outStream = new ByteArrayOutputStream(
							1);
					InputStream is = clob.getAsciiStream();
					TableIdentifierResolver.copyStream(is, outStream); 
					data = outStream.toByteArray();
					is.close();
					outStream.reset();
					outStream.close();
				} else
				{
					// The Clob text is turned back into bytes with the default charset before
					// being decoded as an image.
					content = clob.getSubString(1, (int) clobSize);
					data = content.getBytes();
				}

				image = new ImageIcon(data);
				image.setDescription(access + " (" + image.getIconWidth() + "x"
						+ image.getIconHeight() + ") SIZE: " + clobSize);
			}
			
			else if (this.value instanceof java.io.File )
			{
				java.io.File source = (java.io.File) this.value;
				// The whole file is read into memory; the description reports the file's length.
				data = workbench.util.FileUtil.readBytes(new BufferedInputStream(new FileInputStream(source)));
				image = new ImageIcon(data);
				image.setDescription("TmpFile (" + image.getIconWidth() + "x"
						+ image.getIconHeight() + ") SIZE: " + source.length());
				
				
			}
			// For a value of no listed type, image and data stay null, so the label loses its
			// icon, text, tooltip and raw bytes.
			this.label.setIcon(image);
			this.label.putClientProperty("RAW_IMAGE", data);
			this.label.setText(null);
			this.label.setToolTipText(image == null ? null : image.getDescription());
			this.label.setHorizontalAlignment(SwingConstants.CENTER);
			// A null preferred size lets the label compute its own size again.
			this.label.setPreferredSize(image == null ? null : new java.awt.Dimension(image
					.getIconWidth(), image.getIconHeight())); // TODO Begrenzen
		} catch (Throwable th)
		{
			// Catches Throwable, so decoding errors surface in a dialog instead of escaping run.
			ErrorDialogHandler.showThrowable(th);
		} finally
		{
			this.label = null;
			this.value = null;
		}
	}

	
}
