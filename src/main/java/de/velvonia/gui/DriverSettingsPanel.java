/*
 * Builds a settings panel, entirely in its constructor, around a tabbed pane with two tabs. The
 * General tab holds a label, a scrollable driver table and add and remove buttons. The Properties
 * tab holds a description label and a scrollable SwingX table. Ok and Cancel buttons sit beneath
 * the tabs. Both tables start with a four-row, four-column model of null cells under generic
 * titles. Each sub-panel and the panel itself get their own GroupLayout, so every component is
 * created before any layout group refers to it.
 */
package de.velvonia.gui;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Being final, its protected fields are in effect visible only within this package. The public
 * fields are also reachable from outside it.
 */
public final class DriverSettingsPanel extends JPanel {

	private JTabbedPane tabbedPane;
	private JPanel generalPanel;

	protected  JLabel infoLabel;
	private JScrollPane generalScrollPane;
	/**
	 * Public, so other code can replace the placeholder model set in the constructor and read the
	 * selection.
	 */
	public  JTable driverTable;
	public  JButton removeDriverButton;
	public  JButton addDriverButton;
	private JPanel propertiesPanel;
	private JLabel propertiesDescriptionLabel;
	private JScrollPane propertiesScrollPane;
	private JXTable propertiesTable;
	/**
	 * This class only gives Ok and Cancel their text and place in the layout; it registers no
	 * listener on them.
	 */
	protected JButton cancelButton;
	protected JButton okButton;

	/**
	 * Creates every component first, then sets texts and models, lays out each tab and adds it,
	 * and lays out the panel itself last.
	 */
	public DriverSettingsPanel() {
		tabbedPane = new JTabbedPane();
		generalPanel = new JPanel();
		infoLabel = new JLabel();
		generalScrollPane = new JScrollPane();
		driverTable = new JTable();
		removeDriverButton = new JButton();
		addDriverButton = new JButton();
		propertiesPanel = new JPanel();
		propertiesDescriptionLabel = new JLabel();
		propertiesScrollPane = new JScrollPane();
		propertiesTable = new JXTable();
		cancelButton = new JButton();
		okButton = new JButton();

		infoLabel.setText("From Query Cloud used Driver");

		// The placeholder model has four rows of null cells under titles Title 1 to Title 4, so
		// the table shows an empty grid until another model is set.
		driverTable.setModel(new DefaultTableModel( new Object[][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			}, new String[] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}));

		generalScrollPane.setViewportView(driverTable);

		removeDriverButton.setText("remove Driver");

		addDriverButton.setText("add Driver");

		addDriverButton.addActionListener(ae -> {
		});

		GroupLayout generalPanelLayout = new GroupLayout(generalPanel);

		generalPanel.setLayout(generalPanelLayout);
		// Two right-aligned rows share the width. The label and table fill it between the
		// container gap and a fixed 10-pixel right gap, with the label preferring 485 pixels and
		// able to grow. The buttons are pushed to the right edge by a leading gap that stretches.
		generalPanelLayout.setHorizontalGroup(
			generalPanelLayout.createParallelGroup()
			.addGroup(Alignment.TRAILING,generalPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(generalScrollPane)
					.addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE))
				.addGap(10, 10, 10))
			.addGroup(Alignment.TRAILING,generalPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(addDriverButton)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(removeDriverButton)
				.addContainerGap())
		);
		// From top to bottom: a 21-pixel gap, the label, and the table held at exactly 317 pixels
		// (minimum and maximum both equal the preferred size). The two buttons follow, aligned on
		// their text baseline, and a final gap that stretches takes any extra height.
		generalPanelLayout.setVerticalGroup(
			generalPanelLayout.createParallelGroup()
			.addGroup(generalPanelLayout.createSequentialGroup()
				.addGap(21, 21, 21)
				.addComponent(infoLabel)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(generalScrollPane, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(generalPanelLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(removeDriverButton)
					.addComponent(addDriverButton))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Added first, so General is tab index 0 and the one selected when the panel appears.
		tabbedPane.addTab("General", generalPanel);

		propertiesDescriptionLabel.setText("Defines Driver specific properties that can be used to configure the database connection.");

		// Same empty four-by-four shape as the driver table, but set on a JXTable.
		propertiesTable.setModel(new DefaultTableModel(new Object[][]{
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
		}, new String[]{
				"Title 1", "Title 2", "Title 3", "Title 4"
			}));

		propertiesScrollPane.setViewportView(propertiesTable);

		GroupLayout propertiesPanelLayout = new GroupLayout(propertiesPanel);

		propertiesPanel.setLayout(propertiesPanelLayout);
		propertiesPanelLayout.setHorizontalGroup(
			propertiesPanelLayout.createParallelGroup()
			.addGroup(propertiesPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(propertiesPanelLayout.createParallelGroup()
					.addComponent(propertiesDescriptionLabel, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
					.addComponent(propertiesScrollPane))
				.addContainerGap())
		);
		// Here the scroll pane, not a trailing gap, absorbs extra height: it prefers 356 pixels
		// and can grow without bound.
		propertiesPanelLayout.setVerticalGroup(
			propertiesPanelLayout.createParallelGroup()
			.addGroup(propertiesPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(propertiesDescriptionLabel)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(propertiesScrollPane, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
				.addContainerGap())
		);

		tabbedPane.addTab("Properties", propertiesPanel);

		cancelButton.setText("Cancel");


		okButton.setText("Ok");

		GroupLayout layout = new GroupLayout(this);
		
		this.setLayout(layout);
		// The tabbed pane prefers 510 pixels wide and stretches. Ok, fixed at 80 pixels, and
		// Cancel, fixed at 82, sit right-aligned under it.
		layout.setHorizontalGroup(
			layout.createParallelGroup()
			.addGroup(Alignment.TRAILING ,layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		// An UNRELATED gap separates the tabs from the buttons. The tabbed pane prefers 426 pixels
		// high and takes all extra height, so the buttons stay at the bottom.
		layout.setVerticalGroup(
				layout.createParallelGroup()
			.addGroup(Alignment.TRAILING ,layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(cancelButton)
					.addComponent(okButton))
				.addContainerGap())
		);
	}
}
