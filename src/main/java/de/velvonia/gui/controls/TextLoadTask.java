/*
 * Fills a CodeEditor with the text of one value and is run as a Runnable, as
 * JsonContentTab.createLoader hands it out. Strings go in unchanged, Clobs are read as text, Blobs
 * are decoded to a String with the platform default charset, and anything else uses toString. A
 * missing editor or value does nothing, and any error is shown through ErrorDialogHandler.
 */
package de.velvonia.gui.controls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import de.velvonia.gui.ErrorDialogHandler;

final class TextLoadTask implements Runnable
{
	private CodeEditor editor = null;
	/**
	 * Unlike ImageLoadTask, the fields are kept after run, so the task can be run again.
	 */
	private Object value = null;

	TextLoadTask(CodeEditor editor, Object aValue)
    {
	    super();
	    
	    this.editor = editor;
	    this.value = aValue;
    }

	@Override
    public final void run()
    {
		if (editor == null) return;
		if (this.value != null)
		{
    		String str = null;
    		try
    		{
    			if (this.value instanceof String)
    			{
    				str = (String) this.value;
    				this.editor.setText(str);
    			} else if (this.value instanceof java.sql.Clob)
    			{
    				Clob clob = (Clob) this.value;
    				long iMaxLen = Integer.MAX_VALUE;
    				long clobSize = clob.length();
    				if (clobSize > iMaxLen)
    				{				 
    					str = clob.getSubString(0, Integer.MAX_VALUE - 1);
    				} 
    				else if (clobSize < 0)
    				{
    					// A negative length marks an unknown size; the ASCII stream is copied
    					// whole and converted with the default charset.
    					ByteArrayOutputStream outStream = new ByteArrayOutputStream(1);
    					InputStream is = clob.getAsciiStream();
    					TableIdentifierResolver.copyStream(is, outStream); 
    					str = outStream.toString();
    					
    					is.close();
    					outStream.reset();
    					outStream.close();
    				} 
    				else
    				{
    					// Reads the whole Clob in one call when its length fits in an int.
    					str = clob.getSubString(1, (int) clobSize);
    				}

    				this.editor.setText(str);
    			} 
    			
    			else if (this.value instanceof java.sql.Blob)
    			{
        			Blob blob = (Blob) this.value;
    				long iMaxLen = Integer.MAX_VALUE;
    				long blobSize = blob.length();
    				if (blobSize > iMaxLen)
    				{
    					str = new String(blob.getBytes(0, Integer.MAX_VALUE - 1));
    				} else if (blobSize < 0)
    				{
    					ByteArrayOutputStream outStream = new ByteArrayOutputStream(
    							1);
    					InputStream is = blob.getBinaryStream(); 
    					TableIdentifierResolver.copyStream(is, outStream);
    					str = new String(outStream.toByteArray());
    					is.close();
    					outStream.reset();
    					outStream.close();
    				} else
    				{
    					// The bytes become text with the platform default charset.
    					str = new String(blob.getBytes(1, (int) blobSize));
    				}

    				this.editor.setText(str);
    			}
    			else
    			{
    				// Any other object is shown through its toString.
    				this.editor.setText(this.value.toString());
    			}
    		} catch (Throwable th)
    		{
    			ErrorDialogHandler.showThrowable(th);
    		}
		}
	    
	    
	    
    }
	
	
}
