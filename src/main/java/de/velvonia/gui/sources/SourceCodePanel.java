package de.velvonia.gui.sources;

import de.velvonia.gui.controls.CodeEditor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Code view with a title bar; one instance is reused for every loaded source.
 */
final class SourceCodePanel extends JPanel {

	/* the text source panel */
	CodeEditor contentView = new CodeEditor();
	/* toolbar */
	private JToolBar toolBar = new JToolBar();
	/* a label, showing the title of the source code object */
	JLabel titleLabel = new JLabel();
	
	SourceCodePanel() {
		super();
		contentView.initEditor();
		toolBar.add(titleLabel);
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(contentView, BorderLayout.CENTER);
	}
	
}
