/*
 * Builds a fixed Swing form for mapped tables. It shows a titled panel with a "Federated
 * Namespace" section (a disabled label and combo, plus a create button), a "Mapped Tables" section
 * holding scrollable HTML instructions, and an OK button. Everything is created and laid out in
 * the constructor, so every field is non-null once the object exists. ServerManagementDialog
 * relies on this: it extends the title, attaches listeners to the OK and create buttons, and then
 * packs the panel into a dialog.
 */
package de.velvonia.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTitledSeparator;

/**
 * Panel to manage mapped tables on a server, showing how to create them
 *
 */
 public final class MappedTablesPanel extends JPanel {
	/**
	 * The constructor does all the work, so callers may use titledPanel, okButton and createButton
	 * directly after construction.
	 */
	public MappedTablesPanel() {
		initComponents();
	}

	private void initComponents() {
		buildContents();
	}

	private void buildContents() {
		// Every component is created before any is configured or laid out, because the GroupLayout
		// calls below refer to all of them.
		titledPanel = new JXTitledPanel();
		okButton = new JButton();
		federatedSeparator = new JXTitledSeparator();
		namespaceLabel = new JLabel();
		namespaceCombo = new JComboBox<>();
		createButton = new JButton();
		mappedTablesSeparator = new JXTitledSeparator();
		scrollPane = new JScrollPane();
		helpEditorPane = new JEditorPane();

		//======== titledPanel ========
		{
			// ServerManagementDialog reads this title back and appends the server's logical name
			// to it.
			titledPanel.setTitle("Manage mapped tables on Server ");
			titledPanel.setToolTipText("");

			//---- okButton ----
			okButton.setText("Ok");

			//---- federatedSeparator ----
			federatedSeparator.setTitle("Federated Namespace");

			//---- namespaceLabel ----
			namespaceLabel.setText("Selected Namespace");
			// The label and combo are disabled, so the namespace choice is shown but cannot be
			// changed here.
			namespaceLabel.setEnabled(false);

			//---- namespaceCombo ----
			namespaceCombo.setModel(new DefaultComboBoxModel<>(new String[] {
				"Item 1",
				"Item 2",
				"Item 3",
				"Item 4"
			}));
			// The combo's model is the four literal strings above; it is not filled from a server.
			namespaceCombo.setEnabled(false);

			//---- createButton ----
			createButton.setText("Create a federated Namespace ...");

			//---- mappedTablesSeparator ----
			mappedTablesSeparator.setTitle("Mapped Tables");
			// Disabling a JXTitledSeparator greys out its title, so the "Mapped Tables" heading
			// looks inactive.
			mappedTablesSeparator.setEnabled(false);

			//======== scrollPane ========
			{

				//---- helpEditorPane ----
				helpEditorPane.setContentType("text/html");
				// The content type is set to text/html before setText, so the string is parsed as
				// HTML rather than shown as literal tags.
				helpEditorPane.setText("<html>\r\n" +
        "  <head>\r\n" +
        "  </head>\r\n" +
        "  <body>\r\n" +
        "    <p style=\"margin-top: 0\">\r\n" +
        "<b>How to create mapped tables</b>\n<br>\n<br>I recommend to create a new empty Namespace (and database for this namespace), e.g. named \"CM_FEDERATED\" as the federated namespace.<br>\n<br>\nIn a future version all mappings can be done in this dialog. At this time you have to choose the tables to map in the Server Navigator.<br>\n<br>\n<ul>\n<li>All tables you want to JOIN in a query have to be \"mapped\" in the federated namespace.<br>\"mapped\" means that only the meta data of the tables are copied into the federated namespace, the data remains in their original namespace.</li>\n<br>\n<li>Open up your \"source\" namespaces one by one and select the individual tables<br>\nin TableViewer (select \"tables\" in server navigator to open), right click on the selection and<br>\nchoose \"Create mapped table\". You get asked about the destination namespace, choose the federated namespace and all done!</li>\n<li>Now connect to the federated namespace e.g. via Query Analyzer and query your tables.</li>\n</ul>\n<br>\n<b> W A R N I N G </b><br><br>\n<b>Please be very careful if you execute a \"DROP TABLE\" or just execute a delete operations on a \"mapped table\", the original data will be deleted!!</b>\n<br><br>\nHint: To remove a table (class) from the federated Namepace, just delete die class! Do not execute a drop table!\n" +
        "  </body>\r\n" +
        "</html>\r\n");
				// The help pane sits inside the scroll pane, so long instructions scroll instead
				// of stretching the dialog.
				scrollPane.setViewportView(helpEditorPane);
			}

			// A GroupLayout must be set on the same container it was constructed with, which is
			// why titledPanel is used on both lines.
			GroupLayout titledPanelLayout = new GroupLayout(titledPanel);
			titledPanel.setLayout(titledPanelLayout);
			// There are three stacked rows. The top row needs at least 35+137+197+36+242 = 647
			// pixels plus the related gaps, and its flexible gap pushes createButton to the right.
			// The middle row stretches both separators and right-aligns okButton with a 0..MAX
			// gap. The bottom row indents the scroll pane by 41 and lets it shrink to 0.
			titledPanelLayout.setHorizontalGroup(
				titledPanelLayout.createParallelGroup()
					.addGroup(titledPanelLayout.createSequentialGroup()
						.addGroup(titledPanelLayout.createParallelGroup()
							.addGroup(titledPanelLayout.createSequentialGroup()
								.addGap(35, 35, 35)
								.addComponent(namespaceLabel, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(namespaceCombo, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE)
								.addComponent(createButton, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE))
							.addGroup(titledPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(titledPanelLayout.createParallelGroup()
									.addComponent(mappedTablesSeparator, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(federatedSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(titledPanelLayout.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))))
							.addGroup(titledPanelLayout.createSequentialGroup()
								.addGap(41, 41, 41)
								.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)))
						.addContainerGap())
			);
			// From top to bottom: the separator, then the label, combo and button aligned on their
			// text baseline, a fixed 51 pixels, the second separator, the scroll pane (preferred
			// height 200, grows freely), a fixed 18 pixels, and the OK button.
			titledPanelLayout.setVerticalGroup(
				titledPanelLayout.createParallelGroup()
					.addGroup(GroupLayout.Alignment.TRAILING, titledPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(federatedSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(titledPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(namespaceLabel)
							.addComponent(namespaceCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(createButton))
						.addGap(51, 51, 51)
						.addComponent(mappedTablesSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addComponent(okButton)
						.addContainerGap())
			);
		}

		// In the outer layout the titled panel keeps its preferred size in the top-left corner,
		// and trailing 0..MAX gaps take up any extra space, so dialog.pack() sizes the dialog to
		// this panel.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
					.addComponent(titledPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
					.addComponent(titledPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
		);
	}

	/**
	 * titledPanel, okButton and createButton are protected so ServerManagementDialog, in the same
	 * package, can set the title and register button actions.
	 */
	protected JXTitledPanel titledPanel;
	protected JButton okButton;
	private JXTitledSeparator federatedSeparator;
	private JLabel namespaceLabel;
	private JComboBox namespaceCombo;
	protected JButton createButton;
	private JXTitledSeparator mappedTablesSeparator;
	private JScrollPane scrollPane;
	private JEditorPane helpEditorPane;
}
