/*
 * Builds a connection settings form in its constructor: a tabbed pane with General, Details and
 * Properties tabs above right-aligned Ok and Cancel buttons, all placed with GroupLayout. The
 * class attaches no listeners and reads no input. Fields start with placeholder text, the driver
 * combo and properties table hold filler rows, and Test Connection and the availability check
 * start disabled, so other code must fill values, enable controls and wire the buttons. All
 * components are created before any layout group refers to them.
 */
package de.velvonia.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Being final, the class cannot be subclassed, so its protected fields are reachable only from
 * classes in de.velvonia.gui; the private fields are labels and containers that only this
 * constructor touches.
 */
public final class ConnectionSettingsPanel2 extends JPanel {
    /**
     * Holds the three tab panels; together with the two buttons it is one of only three components
     * placed in this panel's own layout.
     */
    private JTabbedPane tabbedPane;
    private JPanel generalPanel;
    /**
     * Heading of the General tab, laid out at a fixed 160 pixel width above the server fields.
     */
    protected JLabel titleLabel;
    /**
     * Server name, address and port inputs; each starts with placeholder text and shares a
     * baseline row with its label in the General tab.
     */
    protected JTextField serverNameField;
    protected JTextField ipAddressField;
    protected JTextField portField;
    private JLabel serverNameLabel;
    private JLabel ipAddressLabel;
    private JLabel portLabel;
    /**
     * Declared as a raw JComboBox though built with a String model, so getSelectedItem returns
     * Object; it starts with four placeholder items.
     */
    protected JComboBox driverVersionCombo;
    private JLabel driverVersionLabel;
    private JLabel namespaceLabel;
    protected JTextField namespaceField;
    /**
     * Namespace option check boxes. The vertical layout stacks them as skip query, show
     * namespaces, show objects, remote, availability, which differs from this declaration order;
     * the horizontal layout indents the two show boxes and the availability box by 21 pixels.
     */
    protected JCheckBox showSystemNamespacesCheck;
    protected JCheckBox showSystemObjectsCheck;
    protected JCheckBox skipNamespaceQueryCheck;
    protected JCheckBox remoteNamespacesCheck;
    protected JCheckBox namespaceAvailabilityCheck;
    private JLabel loginNameLabel;
    protected JTextField loginNameField;
    private JLabel passwordLabel;
    /**
     * Password input; its content is read as a char array through getPassword rather than as a
     * String.
     */
    protected JPasswordField passwordField;
    /**
     * Disabled at construction and given no listener here; it stays inert until other code enables
     * it and adds an action.
     */
    protected JButton testConnectionButton;
    private JPanel detailsPanel;
    private JLabel timeoutLabel;
    /**
     * Timeout value in seconds, per its label; as a plain text field it yields a String that
     * whoever reads it must parse.
     */
    protected JTextField timeoutField;
    /**
     * Web server host and port inputs on the Details tab, both plain text fields with placeholder
     * content.
     */
    protected JTextField webserverField;
    private JLabel webserverLabel;
    private JLabel webserverPortLabel;
    protected JTextField webserverPortField;
    private JLabel webUrlLabel;
    /**
     * Last row of the Details tab, under the two web server fields.
     */
    protected JTextField webUrlField;
    private JPanel propertiesPanel;
    private JScrollPane propertiesScrollPane;
    /**
     * Driver property grid shown inside propertiesScrollPane; its initial model is four empty rows
     * under four generic column titles, to be replaced through setModel.
     */
    private JXTable driverPropertiesTable;
    private JLabel propertiesDescriptionLabel;
    /**
     * Cancel and Ok sit at the bottom right outside the tabs; no action is attached here, so
     * owning code must add listeners.
     */
    protected JButton cancelButton;
    protected JButton okButton;

    /**
     * Construction runs in a fixed order: create every component, then for each tab set its texts,
     * build its GroupLayout in its own block and add the tab, and finally lay out the tabbed pane
     * and buttons on this panel. Moving a creation line below a layout block would leave that
     * block referring to a null field.
     */
    public ConnectionSettingsPanel2() {
        tabbedPane = new JTabbedPane();
        generalPanel = new JPanel();
        titleLabel = new JLabel();
        serverNameField = new JTextField();
        ipAddressField = new JTextField();
        portField = new JTextField();
        serverNameLabel = new JLabel();
        ipAddressLabel = new JLabel();
        portLabel = new JLabel();
        driverVersionCombo = new JComboBox<String>();
        driverVersionLabel = new JLabel();
        namespaceLabel = new JLabel();
        namespaceField = new JTextField();
        showSystemNamespacesCheck = new JCheckBox();
        showSystemObjectsCheck = new JCheckBox();
        skipNamespaceQueryCheck = new JCheckBox();
        remoteNamespacesCheck = new JCheckBox();
        namespaceAvailabilityCheck = new JCheckBox();
        loginNameLabel = new JLabel();
        loginNameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        testConnectionButton = new JButton();
        detailsPanel = new JPanel();
        timeoutLabel = new JLabel();
        timeoutField = new JTextField();
        webserverField = new JTextField();
        webserverLabel = new JLabel();
        webserverPortLabel = new JLabel();
        webserverPortField = new JTextField();
        webUrlLabel = new JLabel();
        webUrlField = new JTextField();
        propertiesPanel = new JPanel();
        propertiesScrollPane = new JScrollPane();
        driverPropertiesTable = new JXTable();
        propertiesDescriptionLabel = new JLabel();
        cancelButton = new JButton();
        okButton = new JButton();


        //======== generalPanel ========
        {

            //---- titleLabel ----
            titleLabel.setText("Server registration properties");

            //---- serverNameField ----
            serverNameField.setText("jTextField1");

            //---- ipAddressField ----
            ipAddressField.setText("jTextField2");

            //---- portField ----
            portField.setText("jTextField3");

            //---- serverNameLabel ----
            serverNameLabel.setText("Server Name");

            //---- ipAddressLabel ----
            ipAddressLabel.setText("IP Address");

            //---- portLabel ----
            portLabel.setText("Port");

            //---- driverVersionCombo ----
            driverVersionCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
                "Item 1",
                "Item 2",
                "Item 3",
                "Item 4"
            }));

            //---- driverVersionLabel ----
            driverVersionLabel.setText("Driver Version");

            //---- namespaceLabel ----
            namespaceLabel.setText("Namespace");

            //---- namespaceField ----
            namespaceField.setText("jTextField5");
            // As the tooltip describes, the field may hold several namespaces separated by
            // semicolons; nothing in this class splits or checks that text.
            namespaceField.setToolTipText("Insert a valid namespace your user have access to.\\nYou can insert multiple namespace by ; seperated. Just insert one namespace if you want to that SQL Datat Lense mange the namespace list");

            //---- showSystemNamespacesCheck ----
            showSystemNamespacesCheck.setActionCommand("Show system namespaces");
            // setLabel sets the same button text that setText sets for the other boxes, and the
            // action command is set to that same string.
            showSystemNamespacesCheck.setLabel("Show system namespaces");

            //---- showSystemObjectsCheck ----
            showSystemObjectsCheck.setText("Show system objects");

            //---- skipNamespaceQueryCheck ----
            skipNamespaceQueryCheck.setText("Don't query for namespace list");
            // Per its tooltip, selecting this limits the namespace list to what was typed into
            // namespaceField, for users who cannot query the list.
            skipNamespaceQueryCheck.setToolTipText("If you select this, you see only Namespace that you have typed in.\\nSelect this if your user havn't the required privilges to query for namespace list. You have to insert a valid 'namespace' instead");

            //---- remoteNamespacesCheck ----
            remoteNamespacesCheck.setText("Query remote namespaces");
            remoteNamespacesCheck.setToolTipText("remote namespaces are not listed if this checkbox is deselected");

            //---- namespaceAvailabilityCheck ----
            namespaceAvailabilityCheck.setText("Check namespace availability");
            // Its tooltip warns that checking each namespace slows the query.
            namespaceAvailabilityCheck.setToolTipText("This option slows down namespace query cause each namespace is checked");
            // Starts disabled, so the user cannot tick it until code elsewhere enables it.
            namespaceAvailabilityCheck.setEnabled(false);

            //---- loginNameLabel ----
            loginNameLabel.setText("Login Name");

            //---- loginNameField ----
            loginNameField.setText("jTextField8");

            //---- passwordLabel ----
            passwordLabel.setText("Password");

            //---- passwordField ----
            passwordField.setText("jPasswordField1");

            //---- testConnectionButton ----
            testConnectionButton.setText("Test Connection");
            // Starts disabled. In the layout it shares the input column width and sits alone in
            // the bottom row of the General tab.
            testConnectionButton.setEnabled(false);

            // A GroupLayout must be created with the container it manages and then installed on
            // that same container; installing it elsewhere makes layout fail with an exception.
            GroupLayout generalPanelLayout = new GroupLayout(generalPanel);
            generalPanel.setLayout(generalPanelLayout);
            // Horizontally the tab is a container gap, a label column, a related gap and an input
            // column, then a closing gap that prefers 187 pixels and grows, so extra width goes to
            // that gap rather than to the inputs. The label column is as wide as its widest label,
            // the fixed 208 pixel server name label. Inputs in the non-resizable leading group
            // prefer 326 pixels and are all sized to that group's width, so their edges line up;
            // the check boxes are fixed at 208 pixels.
            generalPanelLayout.setHorizontalGroup(
                generalPanelLayout.createParallelGroup()
                    .addGroup(generalPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(generalPanelLayout.createParallelGroup()
                            .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addGroup(generalPanelLayout.createSequentialGroup()
                                .addGroup(generalPanelLayout.createParallelGroup()
                                    .addComponent(driverVersionLabel, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(portLabel)
                                    .addComponent(ipAddressLabel)
                                    .addComponent(namespaceLabel, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(serverNameLabel, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(loginNameLabel, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(generalPanelLayout.createParallelGroup()
                                    .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(testConnectionButton, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(loginNameField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(remoteNamespacesCheck, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ipAddressField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(serverNameField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(portField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(driverVersionCombo, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                        .addComponent(namespaceField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))
                                    .addComponent(skipNamespaceQueryCheck, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(generalPanelLayout.createSequentialGroup()
                                        .addGap(21, 21, 21)
                                        .addGroup(generalPanelLayout.createParallelGroup()
                                            .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(showSystemObjectsCheck, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(showSystemNamespacesCheck, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE))
                                            .addComponent(namespaceAvailabilityCheck, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE))))))
                        .addContainerGap(187, Short.MAX_VALUE))
            );
            // Vertically each label and its input share a baseline row. From the top come a 21
            // pixel gap, the title and a 37 pixel gap. Fixed 18 pixel gaps then split the form
            // into server name; address and port; driver, namespace and the five option boxes;
            // login and password; and the test button, with the look and feel's related spacing
            // inside each part. The closing gap prefers 28 pixels and grows with the window.
            generalPanelLayout.setVerticalGroup(
                generalPanelLayout.createParallelGroup()
                    .addGroup(generalPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(titleLabel)
                        .addGap(37, 37, 37)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(serverNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(serverNameLabel))
                        .addGap(18, 18, 18)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ipAddressLabel)
                            .addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(portLabel)
                            .addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(driverVersionLabel)
                            .addComponent(driverVersionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(namespaceLabel)
                            .addComponent(namespaceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(skipNamespaceQueryCheck)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(showSystemNamespacesCheck)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(showSystemObjectsCheck)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(remoteNamespacesCheck)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(namespaceAvailabilityCheck)
                        .addGap(18, 18, 18)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(loginNameLabel)
                            .addComponent(loginNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(generalPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(passwordLabel)
                            .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(testConnectionButton)
                        .addContainerGap(28, Short.MAX_VALUE))
            );
        }
        // Becomes tab index 0; indices follow the add order General, Details, Properties.
        tabbedPane.addTab("General", generalPanel);


        //======== detailsPanel ========
        {

            //---- timeoutLabel ----
            timeoutLabel.setText("Timeout (sec)");

            //---- timeoutField ----
            timeoutField.setText("jTextField4");

            //---- webserverField ----
            webserverField.setText("jTextField6");

            //---- webserverLabel ----
            webserverLabel.setText("Webserver");

            //---- webserverPortLabel ----
            webserverPortLabel.setText("Webserverport");

            //---- webserverPortField ----
            webserverPortField.setText("jTextField7");

            //---- webUrlLabel ----
            webUrlLabel.setText("Web URL from Cach\u00e9");

            //---- webUrlField ----
            webUrlField.setText("jTextField1");

            // Same pairing of GroupLayout and container as in the General tab, here for the
            // Details tab.
            GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
            detailsPanel.setLayout(detailsPanelLayout);
            // Horizontally the Details tab has a label column and a field column between a leading
            // container gap and a fixed 235 pixel right margin. The timeout label is followed by a
            // fixed 131 pixel gap, so the label column is at least the timeout label's width plus
            // 131, and the other labels stretch to that width. The timeout field is fixed at 358
            // pixels, and the other three fields sit in the same non-resizable group and are sized
            // to its width, normally those 358 pixels.
            detailsPanelLayout.setHorizontalGroup(
                detailsPanelLayout.createParallelGroup()
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(detailsPanelLayout.createParallelGroup()
                            .addGroup(detailsPanelLayout.createSequentialGroup()
                                .addComponent(timeoutLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(131, 131, 131))
                            .addComponent(webserverLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(webserverPortLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(webUrlLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(timeoutField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 358, GroupLayout.PREFERRED_SIZE)
                            .addComponent(webserverField)
                            .addComponent(webserverPortField)
                            .addComponent(webUrlField))
                        .addGap(235, 235, 235))
            );
            // Vertically the four label and field pairs each share a baseline and are separated by
            // the look and feel's unrelated spacing; a closing gap that prefers 346 pixels and
            // grows keeps them at the top of the tab.
            detailsPanelLayout.setVerticalGroup(
                detailsPanelLayout.createParallelGroup()
                    .addGroup(detailsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(timeoutLabel)
                            .addComponent(timeoutField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(webserverLabel)
                            .addComponent(webserverField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(webserverPortLabel)
                            .addComponent(webserverPortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(detailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(webUrlLabel)
                            .addComponent(webUrlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(346, Short.MAX_VALUE))
            );
        }
        // Tab index 1.
        tabbedPane.addTab("Details", detailsPanel);

        //======== propertiesPanel ========
        {

            //---- driverPropertiesTable ----
            driverPropertiesTable.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                },
                new String[] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
            ));
            // The table sits in the scroll pane's viewport, which shows its column header and
            // scrolls its rows; only the scroll pane enters the layout.
            propertiesScrollPane.setViewportView(driverPropertiesTable);

            //---- propertiesDescriptionLabel ----
            propertiesDescriptionLabel.setText("Define driver specific properties that can be used to configure the database connection.");

            // Layout for the Properties tab: one column holding the description and the table's
            // scroll pane.
            GroupLayout propertiesPanelLayout = new GroupLayout(propertiesPanel);
            propertiesPanel.setLayout(propertiesPanelLayout);
            // Between container gaps on both sides, the description prefers 715 pixels and may
            // grow, and the scroll pane in the same resizable column stretches to the column
            // width.
            propertiesPanelLayout.setHorizontalGroup(
                propertiesPanelLayout.createParallelGroup()
                    .addGroup(propertiesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(propertiesPanelLayout.createParallelGroup()
                            .addComponent(propertiesDescriptionLabel, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
                            .addComponent(propertiesScrollPane))
                        .addContainerGap())
            );
            // The description keeps its preferred height, while the scroll pane prefers 428 pixels
            // and takes any extra height, so enlarging the window grows the table area.
            propertiesPanelLayout.setVerticalGroup(
                propertiesPanelLayout.createParallelGroup()
                    .addGroup(propertiesPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(propertiesDescriptionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(propertiesScrollPane, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE)
                        .addContainerGap())
            );
        }
        // Tab index 2.
        tabbedPane.addTab("Properties", propertiesPanel);


        //---- cancelButton ----
        cancelButton.setText("Cancel");

        //---- okButton ----
        okButton.setText("Ok");

        // Top-level layout: tabbedPane fills the width, preferring 740 pixels. The button row is
        // pushed right by a leading container gap that prefers 562 pixels and grows, followed by
        // Ok fixed at 80, a related gap, Cancel fixed at 82 and a closing container gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(562, Short.MAX_VALUE)
                    .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
        );
        // Vertically the tabs come first, then a fixed 18 pixel gap, the two buttons on a shared
        // baseline and a container gap; the trailing alignment anchors this stack to the bottom
        // edge.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(tabbedPane)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(okButton))
                    .addContainerGap())
        );
    }

}
