/*
 * Supplies autocompletion entries for the owner panel's editor, choosing a generator from the
 * panel's current connection. Without an open connection, or when the chosen generator throws, it
 * returns an empty list, so the editor simply shows no suggestions.
 */
package de.velvonia.gui.query;

import de.velvonia.core.IConnectionDetail;

import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.DefaultCompletionProvider;

final class AnalyzerCompletionProvider extends DefaultCompletionProvider
{

	@SuppressWarnings("unchecked")
	public final List getCompletions(JTextComponent comp)
	{
		// If isClosed itself throws, the error is only printed and completion goes on with that
		// connection.
		try {
			if ((this.owner.connection==null) || (this.owner.connection.isClosed()))
				return (Collections.EMPTY_LIST);
		}
		catch (Exception ex) { ex.printStackTrace(); }
		IConnectionDetail info = this.owner.connection;
		CompletionGenerator provider;
		// Iris and Cache connections both get keyword completions; any other connection gets the
		// general SQL generator.
		if (info.isIris())
			provider = new SqlKeywordCompletionProvider(this);
		else if (info.isCache())
			provider = new SqlKeywordCompletionProvider(this);
		else 
			provider = new SqlCompletionProvider(this);
		
		try {
			return (provider.getCompletions(comp));
		}
		catch (Exception ex) { ex.printStackTrace(); }
		return (Collections.EMPTY_LIST);
	}
	
	// private
	private SqlAnalyzerPanel	owner;
	
	// constructor
	AnalyzerCompletionProvider(SqlAnalyzerPanel owner)
	{
		super();
		this.owner = owner;
	}
}
