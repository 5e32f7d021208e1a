/*
 * Builds a two-tab form for entering a database connection, with Ok and Cancel buttons below the
 * tabs. The General tab holds the name, JDBC URL, example URL, driver and authentication choices,
 * user ID, password and a test button, and the Properties tab holds a four-column table. The
 * constructor's only call, initComponents, creates every widget, sets its initial text or model
 * and lays each panel out with GroupLayout. No listeners are attached in this class. Instead the
 * input widgets, the table and the buttons are public or protected fields, so the owning code can
 * read the values and add behaviour.
 */
package de.velvonia.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The class is final, so its protected fields cannot be reached by subclasses and in practice have
 * package access within de.velvonia.gui.
 */
public final class ConnectionSettingsPanel extends javax.swing.JPanel
{

   
   /** Creates new form ConnectionSettingsPanel */
   public ConnectionSettingsPanel()
   {
      
      // Every component field stays null until initComponents has run, so nothing may touch them
      // before this call returns.
      initComponents();
   }

   /** builds the "General" and "Properties" tabs and the Ok/Cancel buttons */
   private void initComponents()
   {
      // All components are created before any is configured, so the setters and the layout code
      // below can reference any of them in any order.
      tabbedPane = new JTabbedPane();
      generalPanel = new JPanel();
      titleLabel = new JLabel();
      nameField = new JTextField();
      nameLabel = new JLabel();
      userIdLabel = new JLabel();
      userIdField = new JTextField();
      passwordLabel = new JLabel();
      passwordField = new JPasswordField();
      driverComboBox = new JComboBox<>();
      driverLabel = new JLabel();
      authenticationLabel = new JLabel();
      authenticationComboBox = new JComboBox<>();
      testConnectionButton = new JButton();
      jdbcUrlLabel = new JLabel();
      jdbcUrlScrollPane = new JScrollPane();
      jdbcUrlArea = new JTextArea();
      exampleUrlScrollPane = new JScrollPane();
      exampleUrlArea = new JTextArea();
      exampleUrlLabel = new JLabel();
      propertiesPanel = new JPanel();
      propertiesDescriptionLabel = new JLabel();
      propertiesScrollPane = new JScrollPane();
      propertiesTable = new JXTable();
      cancelButton = new JButton();
      okButton = new JButton();

      titleLabel.setText("Database Connection");

      nameField.setText("jTextField1");

      // Linking the label to the field lets accessibility tools announce the label as the field's
      // name and lets a label mnemonic, if one is added, move focus to the field.
      nameLabel.setLabelFor(nameField);
      nameLabel.setText("Name");

      userIdLabel.setText("Database UserID");

      userIdField.setText("jTextField8");

      passwordLabel.setText("Database Password");

      // A JPasswordField shows its text only as echo characters, and its content is read back with
      // getPassword, which returns a char array.
      passwordField.setText("jPasswordField1");

      // A DefaultComboBoxModel built from an array selects its first entry, so a fresh panel shows
      // the first string until the owner replaces the model.
      driverComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

      driverLabel.setLabelFor(driverComboBox);
      driverLabel.setText("Driver (JDBC)");

      authenticationLabel.setLabelFor(authenticationComboBox);
      authenticationLabel.setText("Authentication Method");

      // The two authentication choices are fixed strings, and "SQL Server" starts selected because
      // it is the first entry.
      authenticationComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "SQL Server", "Windows" }));

      testConnectionButton.setText("Test Connection");
      // The test button starts disabled and nothing in this class enables it, so the owning code
      // decides when a connection can be tested.
      testConnectionButton.setEnabled(false);

      jdbcUrlLabel.setLabelFor(jdbcUrlArea);
      jdbcUrlLabel.setText("JDBC Url");

      // Twenty columns and five rows only set the area's own preferred size, because the layout
      // below gives the URL pane a preferred width of 497 px and fixes its height at 173 px.
      jdbcUrlArea.setColumns(20);
      // Line wrap without word wrap breaks a long URL at any character, so the whole URL stays
      // visible inside the pane instead of scrolling sideways.
      jdbcUrlArea.setLineWrap(true);
      jdbcUrlArea.setRows(5);
      jdbcUrlArea.setToolTipText("");
      jdbcUrlScrollPane.setViewportView(jdbcUrlArea);

      // The example area keeps the default no-wrap setting, unlike the URL area, so a long example
      // scrolls horizontally inside its pane.
      exampleUrlScrollPane.setViewportView(exampleUrlArea);

      exampleUrlLabel.setText("Example Url");

      GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
      generalPanel.setLayout(generalPanelLayout);
      // Horizontally the tab has three kinds of rows: the title with 10 px to its right, the test
      // button pushed to the right edge by a gap that can grow without limit and fixed at 140 px
      // wide, and a two-column grid. In the grid the labels on the left get a preferred width of
      // 149 px from the two URL labels, and the inputs on the right get 497 px from the password
      // field and both URL panes. A related gap separates the columns, and both columns may grow
      // up to Short.MAX_VALUE.
      generalPanelLayout.setHorizontalGroup(generalPanelLayout.createParallelGroup()
         .addGroup(generalPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(generalPanelLayout.createParallelGroup()
               .addGroup(GroupLayout.Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
                  .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addGap(10, 10, 10))
               .addGroup(generalPanelLayout.createSequentialGroup()
                  .addGap(0, 0, Short.MAX_VALUE)
                  .addComponent(testConnectionButton, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                  .addContainerGap())
               .addGroup(generalPanelLayout.createSequentialGroup()
                  .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                     .addGroup(GroupLayout.Alignment.LEADING, generalPanelLayout.createSequentialGroup()
                        .addComponent(authenticationLabel)
                        .addGap(0, 40, Short.MAX_VALUE))
                     .addComponent(passwordLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(userIdLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(nameLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(driverLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(exampleUrlLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                     .addComponent(jdbcUrlLabel, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(generalPanelLayout.createParallelGroup()
                     .addComponent(nameField)
                     .addComponent(driverComboBox)
                     .addComponent(authenticationComboBox)
                     .addComponent(userIdField)
                     .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                     .addComponent(exampleUrlScrollPane, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                     .addComponent(jdbcUrlScrollPane, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE))
                  .addContainerGap()))));
      // Vertically the rows run from top to bottom: a 21 px gap, the title, the name, the JDBC URL
      // pane fixed at 173 px, then the example URL pane. That pane prefers 95 px and is the only
      // row that can absorb extra height. The driver and authentication group and the user ID
      // group are trailing-aligned, so their bottoms line up. With rows h px tall, the first group
      // is 2h + 9 + 67 px and the second is h plus an unrelated gap g. The user ID row therefore
      // lands below the authentication row as long as h + g stays under 67 px. Password, an 18 px
      // gap, the button and a 25 px gap follow.
      generalPanelLayout.setVerticalGroup(generalPanelLayout.createParallelGroup()
         .addGroup(generalPanelLayout.createSequentialGroup()
            .addGap(21, 21, 21)
            .addComponent(titleLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(generalPanelLayout.createParallelGroup()
               .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(nameLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(generalPanelLayout.createParallelGroup()
               .addComponent(jdbcUrlScrollPane, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
               .addComponent(jdbcUrlLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(generalPanelLayout.createParallelGroup()
               .addGroup(generalPanelLayout.createSequentialGroup()
                  .addComponent(exampleUrlLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                  .addGap(0, 70, Short.MAX_VALUE))
               .addComponent(exampleUrlScrollPane, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(generalPanelLayout.createParallelGroup()
               .addGroup(GroupLayout.Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
                  .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(driverComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(driverLabel))
                  .addGap(9, 9, 9)
                  .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(authenticationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .addComponent(authenticationLabel))
                  .addGap(67, 67, 67))
               .addGroup(GroupLayout.Alignment.TRAILING, generalPanelLayout.createSequentialGroup()
                  .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(userIdLabel)
                     .addComponent(userIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
            .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(passwordLabel))
            .addGap(18, 18, 18)
            .addComponent(testConnectionButton)
            .addGap(25, 25, 25)));

      // Tabs are indexed in insertion order, so General is index 0 and is the tab shown first.
      tabbedPane.addTab("General", generalPanel);

      // A JLabel does not wrap plain text, so this sentence sets the minimum width that the 650 px
      // preferred width below is built around.
      propertiesDescriptionLabel.setText("Defines Driver specific properties that can be used to configure the database connection.");

      // The table starts with four rows of null cells under four headers. DefaultTableModel
      // reports every cell as editable, so a user can type into any cell until the owner installs
      // another model.
      propertiesTable.setModel(new DefaultTableModel(
         new Object[][] {
            { null, null, null, null },
            { null, null, null, null },
            { null, null, null, null },
            { null, null, null, null } },
         new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
      // The table sits in a scroll pane's viewport, which is what displays its column header row
      // and lets the rows scroll.
      propertiesScrollPane.setViewportView(propertiesTable);

      GroupLayout propertiesPanelLayout = new GroupLayout(propertiesPanel);
      propertiesPanel.setLayout(propertiesPanelLayout);
      // The description label prefers 650 px in width, and the table pane below prefers 519 px in
      // height and grows with the panel. A JTabbedPane sizes itself to its largest tab, so these
      // numbers compete with the General tab's sizes for the dialog's preferred size.
      propertiesPanelLayout.setHorizontalGroup(propertiesPanelLayout.createParallelGroup()
         .addGroup(propertiesPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(propertiesPanelLayout.createParallelGroup()
               .addComponent(propertiesDescriptionLabel, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)
               .addComponent(propertiesScrollPane))
            .addContainerGap()));
      propertiesPanelLayout.setVerticalGroup(propertiesPanelLayout.createParallelGroup()
         .addGroup(propertiesPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(propertiesDescriptionLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(propertiesScrollPane, GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE)
            .addContainerGap()));

      // Properties becomes tab index 1, after General.
      tabbedPane.addTab("Properties", propertiesPanel);

      cancelButton.setText("Cancel");

      okButton.setText("Ok");

      // The outer layout stacks the tabbed pane over a button row. The trailing parallel group
      // right-aligns that row, with Ok at 80 px and Cancel at 82 px separated by a related gap.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup()
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
               .addComponent(tabbedPane)
               .addGroup(layout.createSequentialGroup()
                  .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap()));
      // The buttons keep their preferred height and are aligned on their text baseline, so any
      // extra height goes to the tabbed pane and the button row stays at the bottom after an
      // unrelated gap.
      layout.setVerticalGroup(layout.createParallelGroup()
         .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tabbedPane)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(cancelButton)
               .addComponent(okButton))
            .addContainerGap()));
   }
      
  
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JTabbedPane tabbedPane;
   private JPanel generalPanel;
   protected JLabel titleLabel;
   /**
    * The name field is public, unlike the other inputs, so code outside the package can read or
    * set the connection name directly.
    */
   public JTextField nameField;
   private JLabel nameLabel;
   private JLabel userIdLabel;
   protected JTextField userIdField;
   private JLabel passwordLabel;
   protected JPasswordField passwordField;
   /**
    * The combo box is declared as a raw type, so getSelectedItem returns Object and callers cast
    * it. The model installed in initComponents holds Strings.
    */
   protected JComboBox driverComboBox;
   private JLabel driverLabel;
   private JLabel authenticationLabel;
   /**
    * This combo box is also raw, and its initial model holds the two strings "SQL Server" and
    * "Windows".
    */
   protected JComboBox authenticationComboBox;
   protected javax.swing.JButton testConnectionButton;
   private JLabel jdbcUrlLabel;
   private JScrollPane jdbcUrlScrollPane;
   /**
    * The owner reads the JDBC URL from this area with getText. The scroll pane around it is
    * private, so only the text area itself is exposed.
    */
   protected JTextArea jdbcUrlArea;
   private JScrollPane exampleUrlScrollPane;
   protected JTextArea exampleUrlArea;
   private JLabel exampleUrlLabel;
   private JPanel propertiesPanel;
   private JLabel propertiesDescriptionLabel;
   private JScrollPane propertiesScrollPane;
   /**
    * The table is public so outside code can replace its model or read edited cells. Its model
    * starts as the 4 by 4 DefaultTableModel built in initComponents.
    */
   public org.jdesktop.swingx.JXTable propertiesTable;
   protected javax.swing.JButton cancelButton;
   /**
    * Ok and Cancel have no listeners in this class, and the code that embeds the panel attaches
    * them through these fields.
    */
   protected javax.swing.JButton okButton;
   // End of variables declaration//GEN-END:variables
   
}
