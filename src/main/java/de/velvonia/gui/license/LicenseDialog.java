/*
 * Swing dialog for installing, activating and viewing a product license, and for requesting an
 * evaluation license. The constructor builds two tabs through initComponents and attaches listener
 * objects, each constructed with a reference to this dialog. The package-private methods are never
 * called inside this class, so they are the entry points for other classes in the package:
 * choosing a license file, online activation, manual activation, starting a trial, proxy settings
 * and showing the hardware ID. Loading a file, finishing a trial and the manual-activation
 * callback all pass their License to applyLicense. That method stores it in the shared license
 * field, fills or clears the text fields, and enables the activation buttons only for a valid
 * license that still needs activation. Results are saved through MainController's cacheSettings,
 * and most successful paths end with a prompt to restart.
 */
package de.velvonia.gui.license;

import com.licensing.ActivationMethod;
import com.licensing.ActivationStep;
import com.licensing.HardwareId;
import com.licensing.License;
import com.licensing.LicenseDetails;
import com.licensing.LicenseFactory;
import com.licensing.util.LicenseFileUtils;

import de.velvonia.gui.MainController;
import de.velvonia.gui.Messages;
import de.velvonia.gui.ProxySettingsDialog;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.actions.UrlAction;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;

/**
 * Implements ActivationHandler so a manual activation dialog can hand a server response back
 * through activate(String). All UI state lives in the component fields below, and the license
 * field ties the separate actions together.
 */
public final class LicenseDialog extends JDialog implements ActivationHandler {
    /**
     * Loaded once when the class is initialised and used only for the activation result texts in
     * showActivationResult. ResourceBundle.getBundle throws MissingResourceException if the bundle
     * cannot be found, so that failure would surface at class load.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("de.velvonia.gui.TextBundle");
    /**
     * Created once per dialog and reused for each browse. It starts in the working directory "."
     * and allows a single file only, so getSelectedFile returns exactly one file.
     */
    private final JFileChooser fileChooser;
    /**
     * The license currently shown. applyLicense and onBrowseLicense replace it.
     * showActivationResult and showManualActivation read it, so it must be set before either of
     * those runs.
     */
    private License license;
    /**
     * Enabled only by applyLicense, when a VALID license reports that activation is required.
     */
    private JButton activateButton;
    private JLabel activationStatusLabel;
    private JTextField activationStatusField;
    private JXHyperlink activationAssistanceLink;
    private JXHyperlink assistanceLink;
    private JLabel companyLabel;
    private JTextField companyField;
    private JButton closeButton;
    private JLabel emailLabel;
    private JTextField emailField;
    private JLabel edition;
    private JLabel evalEditionLabel;
    private JLabel evalProductNameLabel;
    private JTextField editField;
    private JButton evaluateButton;
    private JXLabel evaluateInstructionsLabel;
    private JTabbedPane tabbedPane;
    private JLabel expiredDataLabel;
    private JTextField expireDataField;
    private JLabel fullNameLabel;
    private JTextField fullNameField;
    /**
     * Read-only. updateHardwareId is the only writer of this field in this class.
     */
    private JTextField hardwareIdField;
    private JXLabel installInstructionsLabel;
    private JButton installLicenseButton;
    private JLabel licenseIdLabel;
    private JTextField licenseIdField;
    private JPanel licensePanel;
    /**
     * Shares its enable/disable rule with activateButton; both are switched together in
     * applyLicense.
     */
    private JButton manualActivationButton;
    private JLabel productNameLabel;
    private JTextField productNameField;
    private JTextField quantity;
    private JTextField registeredToField;
    private JLabel registeredToLabel;
    private JButton proxyButton;
    private JPanel licenseInfoPanel;
    private JPanel trialDaysPanel;
    /**
     * Written by fillFields for evaluation licenses and by startTrial after a trial is activated.
     */
    private JXLabel trialDaysLabel;
    private JPanel evalPanel;
    private JTextField validationStatusField;
    private JLabel validationStatusLabel;

    /**
     * initComponents must run first, because it creates every component; the setEnabled calls
     * below would throw NullPointerException on unassigned fields. Both activation buttons start
     * disabled until applyLicense sees a license that needs activation.
     */
    public LicenseDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        fileChooser = new JFileChooser();
        File currentDir = new File(".");
        fileChooser.setCurrentDirectory(currentDir);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        activateButton.setEnabled(false);
        manualActivationButton.setEnabled(false);
    }

    /**
     * Builds the whole component tree. It creates all components, sets their texts and flags,
     * wires the listeners and lays out three levels with GroupLayout: the info panel inside the
     * license tab, two tabs, and a bottom button row.
     */
    private void initComponents() {
        closeButton = new JButton();
        tabbedPane = new JTabbedPane();
        licensePanel = new JPanel();
        licenseInfoPanel = new JPanel();
        fullNameLabel = new JLabel();
        companyLabel = new JLabel();
        expiredDataLabel = new JLabel();
        fullNameField = new JTextField();
        emailField = new JTextField();
        expireDataField = new JTextField();
        validationStatusLabel = new JLabel();
        validationStatusField = new JTextField();
        activationStatusLabel = new JLabel();
        activationStatusField = new JTextField();
        registeredToField = new JTextField();
        registeredToLabel = new JLabel();
        companyField = new JTextField();
        emailLabel = new JLabel();
        productNameLabel = new JLabel();
        productNameField = new JTextField();
        edition = new JLabel();
        editField = new JTextField();
        quantity = new JTextField();
        licenseIdLabel = new JLabel();
        licenseIdField = new JTextField();
        hardwareIdField = new JTextField();
        installLicenseButton = new JButton();
        installInstructionsLabel = new JXLabel();
        activateButton = new JButton();
        assistanceLink = new JXHyperlink();
        trialDaysPanel = new JPanel();
        evaluateInstructionsLabel = new JXLabel();
        activationAssistanceLink = new JXHyperlink();
        evaluateButton = new JButton();
        trialDaysLabel = new JXLabel();
        evalPanel = new JPanel();
        evalProductNameLabel = new JLabel();
        evalEditionLabel = new JLabel();
        proxyButton = new JButton();
        manualActivationButton = new JButton();
        // DISPOSE_ON_CLOSE releases the dialog's resources when it is closed. A new LicenseDialog
        // is therefore needed to show it again after closing.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manage license");
        closeButton.setText("Close");
        closeButton.addActionListener(new DisposeListener(this));
        licenseInfoPanel.setBorder(BorderFactory.createTitledBorder("License Information"));
        fullNameLabel.setText("Full Name");
        companyLabel.setText("Company");
        expiredDataLabel.setText("License Expire Date");
        fullNameField.setEditable(false);
        emailField.setEditable(false);
        expireDataField.setEditable(false);
        // Style value 1 is Font.BOLD, so the status labels and fields, and later the install and
        // activate buttons, are bold at 11 points.
        validationStatusLabel.setFont(new Font("Tahoma", 1, 11));
        validationStatusLabel.setText("Validation Status");
        validationStatusField.setEditable(false);
        validationStatusField.setFont(new Font("Tahoma", 1, 11));

        activationStatusLabel.setFont(new Font("Tahoma", 1, 11));
        activationStatusLabel.setText("Activation Status");
        activationStatusField.setEditable(false);
        activationStatusField.setFont(new Font("Tahoma", 1, 11));

        registeredToField.setEditable(false);
        registeredToLabel.setText("Registered To");
        companyField.setEditable(false);
        emailLabel.setText("E-Mail");
        productNameLabel.setText("Product Name");
        productNameField.setEditable(false);
        edition.setText("Edition \\ Quantity");
        editField.setEditable(false);
        quantity.setEditable(false);
        licenseIdLabel.setText("License ID");
        licenseIdField.setEditable(false);
        hardwareIdField.setEditable(false);
        // The hardware ID field gets no text here. It stays empty until updateHardwareId is
        // called.
        hardwareIdField.addMouseListener(new HardwareIdMouseListener(this));
        GroupLayout licenseInfoPanelLayout = new GroupLayout(licenseInfoPanel);
        licenseInfoPanel.setLayout(licenseInfoPanelLayout);
        // In these GroupLayout calls, -1 is GroupLayout.DEFAULT_SIZE, -2 is PREFERRED_SIZE and
        // 32767 is Short.MAX_VALUE. So (-1, -1, 32767) lets a label stretch, while the hardware ID
        // and quantity fields use (-2, 258, -2) and are fixed at 258 pixels wide. Labels form the
        // left column; fields form the right column.
        licenseInfoPanelLayout.setHorizontalGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licenseInfoPanelLayout.createSequentialGroup().addGap(7, 7, 7).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(validationStatusLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addGroup(licenseInfoPanelLayout.createSequentialGroup().addGap(3, 3, 3).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(productNameLabel, -1, -1, 32767).addGroup(licenseInfoPanelLayout.createSequentialGroup().addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(licenseIdLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(expiredDataLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(companyLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(emailLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(registeredToLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(fullNameLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(edition, GroupLayout.Alignment.LEADING, -1, -1, 32767)).addGap(0, 0, 32767)))).addComponent(activationStatusLabel, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(productNameField).addComponent(registeredToField).addComponent(activationStatusField).addComponent(validationStatusField).addComponent(expireDataField).addComponent(emailField).addComponent(fullNameField).addComponent(companyField, GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.TRAILING, licenseInfoPanelLayout.createSequentialGroup().addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(editField).addComponent(licenseIdField)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(hardwareIdField, GroupLayout.Alignment.TRAILING, -2, 258, -2).addComponent(quantity, GroupLayout.Alignment.TRAILING, -2, 258, -2)))).addContainerGap()));
        // Each row pairs a label with its field on a shared baseline. The gap of 128 to 32767
        // before the validation row absorbs extra height, which pushes the two status rows to the
        // bottom of the panel.
        licenseInfoPanelLayout.setVerticalGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licenseInfoPanelLayout.createSequentialGroup().addContainerGap().addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(fullNameLabel).addComponent(fullNameField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(registeredToField, -2, -1, -2).addComponent(registeredToLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(emailField, -2, -1, -2).addComponent(emailLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(companyLabel).addComponent(companyField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(productNameLabel).addComponent(productNameField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(expiredDataLabel).addComponent(expireDataField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(edition).addComponent(editField, -2, -1, -2).addComponent(quantity, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(licenseIdField, -2, -1, -2).addComponent(hardwareIdField, -2, -1, -2).addComponent(licenseIdLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 128, 32767).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(validationStatusLabel).addComponent(validationStatusField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(licenseInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(activationStatusField, -2, -1, -2).addComponent(activationStatusLabel)).addContainerGap()));
        installLicenseButton.setFont(new Font("Tahoma", 1, 11));
        installLicenseButton.setText("Install License...");
        // The install button's listener receives this dialog. onBrowseLicense is the method in
        // this class that opens the file chooser.
        installLicenseButton.addActionListener(new CopyListener(this));
        installInstructionsLabel.setText("To install a license, press the button 'Install license' below, select your license file and click button 'Activate'. Use the button 'Manuel license activation' if the auto process failed cause of network issues (proxy).");
        installInstructionsLabel.setToolTipText("");
        installInstructionsLabel.setLineWrap(true);
        activateButton.setFont(new Font("Tahoma", 1, 11));
        activateButton.setToolTipText("Use this button to activate the current selected license");
        activateButton.setEnabled(false);
        activateButton.setLabel("Activate");
        // The activate button's listener receives this dialog; showActivationResult is the method
        // that performs online activation.
        activateButton.addActionListener(new SubmitListener(this));
        assistanceLink.setText("<html>For assistance please refer to <a href=\"https://www.vendor.example/thank-you-for-registering-your-license/\">vendor.example/thank-you-for-registering-your-license</a></html>");
        GroupLayout licensePanelLayout = new GroupLayout(licensePanel);
        licensePanel.setLayout(licensePanelLayout);
        // The two buttons sit in a non-resizable parallel group (the false argument), so they
        // share one width: 207 pixels preferred for the install button. A leading gap of 0 to max
        // pushes them to the right edge.
        licensePanelLayout.setHorizontalGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(licensePanelLayout.createSequentialGroup().addContainerGap().addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(licenseInfoPanel, -1, -1, 32767).addComponent(assistanceLink).addGroup(GroupLayout.Alignment.TRAILING, licensePanelLayout.createSequentialGroup().addGap(0, 0, 32767).addGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(activateButton, -1, -1, 32767).addComponent(installLicenseButton, -1, 207, 32767))).addComponent(installInstructionsLabel, -1, -1, 32767)).addContainerGap()));

        // The instructions are fixed at 32 pixels high and the link at 28. The info panel takes
        // all remaining height between the buttons and the bottom container gap.
        licensePanelLayout.setVerticalGroup(licensePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, licensePanelLayout.createSequentialGroup().addContainerGap().addComponent(installInstructionsLabel, -2, 32, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(assistanceLink, -2, 28, -2).addGap(18, 18, 18).addComponent(installLicenseButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(activateButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(licenseInfoPanel, -1, -1, 32767).addContainerGap()));
        installInstructionsLabel.getAccessibleContext().setAccessibleName("If you have purchased a license, press Button 'Install license' below, select your license file and click 'Auto license activation'.");

        // Tab index 0 is the license tab, and the trial tab added later is index 1.
        tabbedPane.addTab("Install and view license", licensePanel);
        evaluateInstructionsLabel.setText("To evaluate DataLens Professional, click 'Evaluate' below to continue.");
        activationAssistanceLink.setText("<html>For assistance with Activation, please refer to <a href=\"https://www.vendor.example/assistance-with-activation/\">vendor.example/assistance-with-activation</a></html>");
        evaluateButton.setText("Evaluate");
        // The evaluate button's listener receives this dialog. startTrial is the method here that
        // requests an evaluation license.
        evaluateButton.addActionListener(new RefreshListener(this));
        trialDaysLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Style 1 (bold) at 18 points makes the remaining-days text the most prominent line on the
        // trial tab.
        trialDaysLabel.setFont(new Font("Tahoma", 1, 18));
        evalPanel.setBorder(BorderFactory.createTitledBorder("Evaluation license information"));
        evalProductNameLabel.setText("Product Name");
        evalEditionLabel.setText("Edition");
        GroupLayout evalPanelLayout = new GroupLayout(evalPanel);
        evalPanel.setLayout(evalPanelLayout);
        evalPanelLayout.setHorizontalGroup(evalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(evalPanelLayout.createSequentialGroup().addContainerGap().addGroup(evalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(evalProductNameLabel, -1, -1, 32767).addComponent(evalEditionLabel, -1, -1, 32767)).addContainerGap()));
        // The trailing container gap of 148 to max keeps the evaluation panel tall even though it
        // holds only two labels.
        evalPanelLayout.setVerticalGroup(evalPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(evalPanelLayout.createSequentialGroup().addContainerGap().addComponent(evalProductNameLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(evalEditionLabel).addContainerGap(148, 32767)));
        GroupLayout trialDaysPanelLayout = new GroupLayout(trialDaysPanel);
        trialDaysPanel.setLayout(trialDaysPanelLayout);
        // The instruction label and the assistance link prefer 889 pixels, which sets the dialog's
        // natural width. The evaluate button is fixed at 207 pixels and right-aligned by a
        // 0-to-max gap.
        trialDaysPanelLayout.setHorizontalGroup(trialDaysPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(trialDaysPanelLayout.createSequentialGroup().addContainerGap().addGroup(trialDaysPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(trialDaysLabel, -1, -1, 32767).addComponent(evaluateInstructionsLabel, -1, 889, 32767).addComponent(activationAssistanceLink, -1, 889, 32767).addComponent(evalPanel, -1, -1, 32767).addGroup(GroupLayout.Alignment.TRAILING, trialDaysPanelLayout.createSequentialGroup().addGap(0, 0, 32767).addComponent(evaluateButton, -2, 207, -2))).addContainerGap()));
        // Fixed gaps of 18 and 46 pixels separate the blocks. The closing gap of 199 to max leaves
        // empty space below the evaluation panel.
        trialDaysPanelLayout.setVerticalGroup(trialDaysPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(trialDaysPanelLayout.createSequentialGroup().addContainerGap().addComponent(evaluateInstructionsLabel, -2, 25, -2).addGap(18, 18, 18).addComponent(activationAssistanceLink, -2, 28, -2).addGap(18, 18, 18).addComponent(evaluateButton).addGap(46, 46, 46).addComponent(trialDaysLabel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(evalPanel, -2, -1, -2).addContainerGap(199, 32767)));
        evalPanel.getAccessibleContext().setAccessibleDescription("");
        tabbedPane.addTab("Request a trial", trialDaysPanel);

        
        proxyButton.setText("Proxy...");
        // The proxy button's listener receives this dialog; showProxyDialog is the static method
        // here that opens proxy settings.
        proxyButton.addActionListener(new StaticActionListener(this));
        manualActivationButton.setText("Manual license activation...");
        manualActivationButton.setToolTipText("Use this button to go through activation process via a web browser. Is only needed if you have problems to connect to web");
        manualActivationButton.setEnabled(false);
        // The manual activation listener receives this dialog; showManualActivation needs the
        // license field set, which is one reason this button starts disabled.
        manualActivationButton.addActionListener(new ManualActivationListener(this));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Bottom row: the proxy button is fixed at 112 pixels, the manual activation button
        // stretches, a fixed 329-pixel gap follows, and then the close button at 165 pixels. The
        // tabbed pane spans the full width above the row.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(proxyButton, -2, 112, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(manualActivationButton, -1, -1, 32767).addGap(329, 329, 329).addComponent(closeButton, -2, 165, -2)).addComponent(tabbedPane)))
                                             );
        // The three bottom buttons share a baseline, and the tabbed pane takes all vertical space
        // above them.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(7, 7, 7).addComponent(tabbedPane).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(closeButton).addComponent(proxyButton).addComponent(manualActivationButton)).addContainerGap()));
        // pack must come first so the dialog has its final size. setLocationRelativeTo(null) then
        // centres the dialog on the screen.
        pack();
        setLocationRelativeTo(null);
    }
    /**
     * Copies details of the current license into the read-only fields. A null license or null
     * details falls back to clearFields. The expiry date and status fields are not touched here;
     * applyLicense sets those.
     */
    private void fillFields() {
        if (license == null) {
            clearFields();
        } else {
            LicenseDetails licenseDetails = license.getDetails();
            if (licenseDetails == null) {
                clearFields();
            } else {
                fullNameField.setText(licenseDetails.getFullName());
                productNameField.setText(licenseDetails.getProductName());
                emailField.setText(licenseDetails.getEmail());
                registeredToField.setText(licenseDetails.getRegisteredTo());
                companyField.setText(licenseDetails.getCompany());
                editField.setText(licenseDetails.getEdition());
                // Concatenating with "" turns the license ID into its text form, whatever type
                // getLicenseId returns.
                licenseIdField.setText(licenseDetails.getLicenseId() + "");
                // A full name equal to this fixed evaluation string marks a trial license. Trial
                // licenses get the remaining-days text, and all other licenses get the quantity
                // field instead.
                if ("SQL Data Lens Evaluation".equals(licenseDetails.getFullName())) {
                    long currentTime = System.currentTimeMillis();
                    long expiredTime = licenseDetails.getIssueTime();
                    // The 30L keeps the product in long arithmetic; 30 days is 2,592,000,000 ms,
                    // which would overflow an int. The trial is over only when strictly more than
                    // 30 days have passed since the issue time.
                    if (currentTime > (expiredTime + (30L * 24 * 60 * 60 * 1000))) {
                        trialDaysLabel.setText("Your trial period is expired.");
                        // The evaluate button is disabled in both branches, so once an evaluation
                        // license is shown the trial cannot be requested again from this dialog.
                        evaluateButton.setEnabled(false);
                    } else {
                        // Whole elapsed days, truncated by integer division. For example, an issue
                        // time 10.5 days ago gives 907,200,000 / 86,400,000 = 10 overDays, so "20
                        // Days left". At exactly 30 days the else branch still runs and shows "0
                        // Days left".
                        int overDays = (int) ((currentTime - expiredTime) / (1000 * 60 * 60 * 24));
                        int days = 30 - overDays;
                        trialDaysLabel.setText(days + " Days left");
                        evaluateButton.setEnabled(false);
                    }
                } else {
                    quantity.setText(license.getDetails().getQuantity() + "");
                }
            }
        }
    }

    /**
     * Empties seven detail fields. The license ID, expiry date, hardware ID and both status fields
     * keep their previous text.
     */
    private void clearFields() {
        fullNameField.setText("");
        productNameField.setText("");
        emailField.setText("");
        registeredToField.setText("");
        companyField.setText("");
        editField.setText("");
        quantity.setText("");
    }

    /**
     * Shows the file chooser and reads the chosen file into a string. It then turns the string
     * into a License through cacheSettings and validates it with applyLicense. The license is
     * saved only when applyLicense returns true, and in both saving branches.
     */
    final void onBrowseLicense() {
        int returnVal = fileChooser.showOpenDialog(this);
        // Cancel or a chooser error returns anything but APPROVE_OPTION, which leaves the dialog
        // and the license field unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File licenseFile = fileChooser.getSelectedFile();
            final String data;
            try {
                data = LicenseFileUtils.readFile(licenseFile.getAbsolutePath());
            } catch (IOException ex) {
                // A read failure shows an error message and returns before the license field is
                // touched, so the previous license stays in place.
                JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), Messages.getLicenseReadErrorMessage(), Messages.getLicenseFileIoErrorMessage(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // loadLicense may yield null. applyLicense then returns false, so nothing is saved
            // and the dialog keeps its old field contents.
            license = MainController.getInstance().cacheSettings.loadLicense(data);
            boolean result = applyLicense(license);
            if (result) {
                // applyLicense returned true, so license is non-null and VALID here. The only
                // difference between the branches is the message: the user is asked to activate,
                // or to restart.
                if (license.isActivationRequired()) {
                    MainController.getInstance().cacheSettings.saveLicense(license);


                    JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "The license is valid! Thank you for purchasing a SQL Data Lens license!\n\nPlease check now the license information\nand press the 'Activate' Button to bind the license to this hardware.", "License is valid please activate now", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    MainController.getInstance().cacheSettings.saveLicense(license);
                    JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Please restart SQL Data Lens", "Please restart", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Sends the current license to LicenseFactory.activate and shows the outcome in the activation
     * status field: blue for success, red otherwise. Only COMPLETED saves the returned license.
     * The activated copy is not stored in the license field, so the other fields keep showing the
     * license as it was before activation.
     */
    final void showActivationResult() {
        License newLicense = LicenseFactory.activate(license);
        switch (newLicense.getActivationResult()) {
            case COMPLETED:
                activationStatusField.setForeground(Color.BLUE);
                activationStatusField.setText(resourceBundle.getString("activation.completed"));
                // Saving happens before the message dialog, so the activated license is persisted
                // even if the user closes the message without restarting.
                MainController.getInstance().cacheSettings.saveLicense(newLicense);
                String editionName = newLicense.getDetails().getEdition();
                JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Please restart to use all features of Data Lens " + editionName, "Please restart", JOptionPane.INFORMATION_MESSAGE);
                break;
            case ALREADY_ACTIVATED:
                activationStatusField.setForeground(Color.RED);
                activationStatusField.setText(resourceBundle.getString("already.activated.on.another.pc"));
                break;
            case MAX_ACTIVATIONS_REACHED:
                activationStatusField.setForeground(Color.RED);
                activationStatusField.setText(resourceBundle.getString("maximum.allowed.activation.count.reached"));
                break;
            case CONNECTION_ERROR:
                activationStatusField.setForeground(Color.RED);
                activationStatusField.setText(resourceBundle.getString("activation.server.connection.error"));
                break;
            case LICENSE_NOT_FOUND:
                activationStatusField.setForeground(Color.RED);
                activationStatusField.setText(resourceBundle.getString("license.not.found"));
                break;
            // Any result not listed above, including values added to the enum later, falls back to
            // the unknown-error text.
            default:
                activationStatusField.setForeground(Color.RED);
                activationStatusField.setText(resourceBundle.getString("unknown.error"));
                break;
        }
    }

    /**
     * Creates an evaluation License from fixed key strings plus a product name and edition, then
     * activates it online. On COMPLETED it saves the license and shows the days left. It then runs
     * checkLicense and passes the cached license to applyLicense, so the license tab reflects what
     * was stored.
     */
    final void startTrial() {
        // Build the evaluation license, then activate it online
        final License trialRequest = LicenseFactory.createLicense("e6e1570de47825bf7f7846e7a76ed47a2fdfc6439ce143391361f3859872e611137d65ce5cc65fa2d282cde85eca0b963fe29d2a5f433fe52265a738bf22259780c96635d44fe63aa1ef818b605066c5b19e50cf44eb57f1c7cb7ab9149c51b21c2db9e5bf6b5c344748533aa2f80e962d3df6236d2979334963c871fdf18c83b9b0db48cce06ec0d7abb6daf9e5cef872fdca4d9c81a753f70fd2642e55bdb39072a59dc26aeccd8a53d32b1660c15829f2994e2933083bec46f91aa7c81f4c6bef03cbdd384884d2592bbe4f888368c35a74b1ff391522dfe0bcf4c8f85be6c48b61cd75bb2563a9e247cd9e8b3e1d3987b0a26834259095fcf46d6594c7f5c7bce92b2510af8217bc0e84512ec0538f86f089bdb4b154e5744806989522e54e9acf38d6be30032fe05e5f6eac1e0374a36abc7ec48251822ab5a2374e22d1d128591e89011b35410eaeb9eefebcbaa69cffab4260c1e7e212de3a8eba9ef8490b8e402e37cb9ec9fd9fa86e9ba47562278ddec48f6d578f1bc682b4fef21358f69935b73ac1a3af74faeedba72c3e29f79f42b9c9d53cfc7d9ac1e077125474678ebb4832868d5c30740fcd8364ee572b0e9fddb134f39c38fe01d3ba926bd81a89eadfb73279fe828ce335710f52c2d3b9da33bf73385a7d91d976e148e484b0191cd5dfc734afaf2b7030801a51281ab711485a6e830072b2295356724a256de224da38998f30fb8cadb057a5b8159f82927f18672b361856e460bd5bcd6d362aadb42557b6bed39f1780fa9c7067704abbec35b238c477a2a159b424a06bd7dea9722a6cc4815479502967cbe6ae0f685ba35b9efa3eb78d338c822a771f2372623429fc25e8a0299de8d3d8d968a160d388297e7891187412d2840a927af76955ad9804fea7f6047785b2332cab3f462fdf93f9741a5931dff44489683d535597abb47f3189848b8760f865d3f04732d62e43405ee72ba14076c7d0f58d196513145b5c6af479634274b766b4c8172dd417853b12", "30820122300d06092a864886f70d01010105039826589r34652282736060242l8618eq3y48908WT286216IPZ467fceuIFJFL000828r00778499773k5602569876d67d8l4659hp696443s244648dlg4305k0g3043s54hho9q130Z62509u416789457982zkt07b24c715835b217535qj057of89ep9l1294791xy30wm9x66ldtrk96q5ww17k92h028cv46f9f3q9636k4w9y29041dcxfv37a5e780x5l7iq52j98o179121396817xe85262t7zv0u207o7yw118r23b53yu8631z5ahw127477eo3i26HRI4407723PVC477lujjMWJgssr67q5990y162tl33f2yi6y61kf87e3426d47387q9yh7rreb336is987227q8400m671ux811ar87idkt418q135ds9n62w65691k56d7130w94d37gp83881x1429dz04502232x17f07a155cvnn9y5d6b6t2f7y14250kr20hqr4b30029747457q2xs9jl76it3kdv326zk24hcl2e1iibk6722nw28a8039137x2y21w9f7vy355481r956ei23z7v08m71786b29056q0f9d1722w491tp5o3o59ew779821rqgq068at5d47wpu3172497765857", "DataLens", "Professional", null, null, null);
        // activate returns a new License; trialRequest stays unchanged and is used later only to
        // report its validation status on failure.
        final License trialLicense = LicenseFactory.activate(trialRequest);
        if (trialLicense.getActivationResult() == ActivationMethod.COMPLETED) {
            MainController.getInstance().cacheSettings.saveLicense(trialLicense);
            long currentTime = System.currentTimeMillis();
            long expiredTime = trialLicense.getDetails().getIssueTime();
            // The same 30-day rule as fillFields, with 30L keeping the product in long range.
            // Here, though, the issue time comes from the freshly activated trial.
            if (currentTime > (expiredTime + 30L * 24 * 60 * 60 * 1000)) {
                trialDaysLabel.setText("Your trial period is expired. Please contact sales@vendor.example if you need more time to evaluate");
            } else {
                // Example: an issue time 2 days and 3 hours ago gives 2 overDays, so the label
                // reads "28 Days left".
                int overDays = (int) ((currentTime - expiredTime) / (1000 * 60 * 60 * 24));
                int days = 30 - overDays;
                trialDaysLabel.setText(days + " Days left");
            }
            // checkLicense runs before getLicense, so applyLicense receives whatever that check
            // left in the cache settings rather than trialLicense itself.
            MainController.getInstance().cacheSettings.checkLicense();
            applyLicense(MainController.getInstance().cacheSettings.getLicense());
            // The restart prompt is skipped only when the trial's validation status is EXPIRED.
            if(trialLicense.getValidationStatus() != ActivationStep.EXPIRED){
                JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Please restart Data Lans", "Please restart", JOptionPane.INFORMATION_MESSAGE);
            }

        } else {
            final String message = "Trial license error. Please contact sales@vendor.example to get a trail key by mail.\nError details: ";
            String details;
            // If activation produced no result at all, the request's own validation status is
            // reported instead, so the message always carries some detail.
            if (trialLicense.getActivationResult() != null) {
                details = message + trialLicense.getActivationResult().toString();
            } else {
                details = message + trialRequest.getValidationStatus().toString();
            }
            JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), details, "Trial license error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Static because it needs no dialog state; the proxy dialog is parented to the main frame, not
     * to this license dialog.
     */
    static void showProxyDialog() {
        final ProxySettingsDialog dialog = new ProxySettingsDialog((Frame) MainController.getInstance().getFrame(), true);
        SqlDlUtils.centerWindow(dialog);
        dialog.setVisible(true);
    }

    /**
     * Opens the manual activation dialog with the current license's activation request text. It
     * registers this dialog as its ActivationHandler, whose activate(String) below writes and
     * applies the response. Everything is set before setVisible, so the dialog has its handler and
     * request text when it appears.
     */
    final void showManualActivation() {
        ManActivationDialog dialog = new ManActivationDialog((Frame) MainController.getInstance().getFrame(), true);
        SqlDlUtils.centerWindow(dialog);
        dialog.setActivationHandler(this);
        // Requires the license field to be non-null. The manual activation button is enabled only
        // after applyLicense has stored a VALID license that needs activation.
        dialog.showRequestMessage(license.getActivationRequest());
        dialog.setVisible(true);
    }

    final void updateHardwareId() {
        hardwareIdField.setText(HardwareId.getId());
    }

    /**
     * Opens the activation assistance page in the desktop browser.
     */
    final void launchBrowser() {
        new UrlAction(null, "https://www.vendor.example/assistance-with-activation/").actionPerformed(null);
    }

    /**
     * Stores newLicense as the current license first, even when it is null, then branches on its
     * validation status. Only VALID fills the fields, sets the activation buttons and returns
     * true. Every other status clears the detail fields, shows the status in red, leaves the
     * activation status field and the buttons as they were, and returns false. A null license
     * returns false before any field changes.
     */
    public final boolean applyLicense(final License newLicense) {
        boolean licenseValid = false;
        license = newLicense;
        if(license == null){
            return licenseValid;
        }
        switch (license.getValidationStatus()) {
            case VALID:
                fillFields();
                // When the license has no expiry date, the expiry field keeps whatever text it
                // held before.
                final Date expireDate = license.getDetails().getExpireDate();
                if (expireDate != null) {
                    // Four or more M letters make SimpleDateFormat print the full month name
                    // rather than a number, so the output is a two-digit day, the month name and a
                    // four-digit year.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "dd MMMMM yyyy");
                    String strDate = formatter.format(expireDate);
                    expireDataField.setText(strDate);
                }


                validationStatusField.setForeground(Color.BLUE);
                validationStatusField.setText("VALID");



                // Both activation buttons follow isActivationRequired: they are enabled when
                // activation is still needed and disabled when it is not.
                if (license.isActivationRequired()) {

                    activateButton.setEnabled(true);
                    manualActivationButton.setEnabled(true);
                    // A non-negative count means the activation grace period is still running and
                    // is shown in blue with the number of days. A negative count means the period
                    // is over, and the text turns red without a count.
                    if (license.getDetails().getActivationDaysLeft(new Date()) >= 0) {
                        activationStatusField.setForeground(Color.BLUE);
                        activationStatusField.setText("ACTIVATION REQUIRED "+ license.getDetails().getActivationDaysLeft(new Date()) + " DAYS LEFT");
                    } else {
                        activationStatusField.setForeground(Color.RED);
                        activationStatusField.setText("ACTIVATION REQUIRED");
                    }
                } else {
                    activationStatusField.setForeground(Color.BLUE);
                    activationStatusField.setText("ACTIVATION NOT REQUIRED");
                    activateButton.setEnabled(false);
                    manualActivationButton.setEnabled(false);
                }
                licenseValid = true;
                break;
            case INVALID:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("INVALID");
                break;
            case EXPIRED:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("EXPIRED");
                break;
            case MAINTENANCE_EXPIRED:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("MAINTENANCE EXPIRED");
                break;
            case SYSTEM_DATE_INCORRECT:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("SYSTEM DATE INCORRECT");
                break;
            case INVALID_HARDWARE_ID:

                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("INVALID HARDWARE ID");

                 break;
            case INVALID_PRODUCT_ID:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("INVALID PRODUCT ID");
                break;
            case INVALID_PRODUCT_EDITION:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("INVALID PRODUCT EDITION");
                break;
            case INVALID_PRODUCT_VERSION:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("INVALID PRODUCT VERSION");
                break;
            default:
                clearFields();
                validationStatusField.setForeground(Color.RED);
                validationStatusField.setText("UNKNOWN ERROR");
                break;
        }
        return licenseValid;
    }

    @Override
    public final void activate(final String response) {

        MainController.getInstance().cacheSettings.writeLicenseFile(response);
        MainController.getInstance().cacheSettings.checkLicense();
        applyLicense(MainController.getInstance().cacheSettings.getLicense());
        // The restart prompt is shown whatever the outcome of applyLicense, including when the
        // reloaded license is not VALID.
        JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Please restart SQL Data Lens to use the professional features", "Please restart", JOptionPane.INFORMATION_MESSAGE);

    }
}
