/*
 * Background task that fetches the source text of one named item from a server and database and
 * shows it in the owner's lower code tab. doInBackground returns the text, or null after showing
 * an error. done replaces a null result with a placeholder and reuses one SourceCodePanel,
 * creating and adding its tab only when none exists yet.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.BackgroundTask;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import org.netbeans.api.progress.ProgressHandle;

final class SourceCodeLoader extends BackgroundTask {
	
	private Server server;
	private String sourceName;
	private String database;
	private SourceListView owner;
	
	SourceCodeLoader(final SourceListView owner, final Server server, final String database, final String sourceName) {
		this.owner = owner;
		this.server = server;
		this.database = database;
		this.sourceName = sourceName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object doInBackground() {
		ProgressHandle p = ProgressHandle.createHandle("load source code for " + sourceName, this);
		p.start();
		p.switchToIndeterminate();
		String sourceCode = null;
		try {
			return MainController.getInstance().getConnectionManager().getSourceCode2(server, database, sourceName);
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		} finally {
			// The progress indicator stops whether the fetch succeeds or throws; after an
			// exception the method returns null.
			p.finish();
		}
		return sourceCode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void done() {
		try {
			String code = (String) get();
			
			// show empty text
			if (code == null) {
				code = "<no sourcecode available>";
			}
			
			SourcesSplitPane p = owner.panel;
			String text = code;
			String tabLabel = sourceName;
			
			// Later loads reuse the panel stored in codePanel, overwriting its title and text
			// instead of adding another tab.
			if (p.codePanel == null) {
				SourceCodePanel scp = new SourceCodePanel();
				p.sourceCode.addTab(tabLabel, scp);
				p.codePanel = scp;
			}
			
			p.codePanel.titleLabel.setText(tabLabel);
			p.codePanel.contentView.setCode(text);
			// The caret is moved to the start so newly loaded source is shown from the top.
			p.codePanel.contentView.moveCaretTo(0);
		} catch (Exception e) {
			ErrorDialogHandler.showException(e);
		}
	}
	
}
