/*
 * A modal Swing dialog for activating a license by hand: it shows a request message, copies it to
 * the system clipboard, takes a pasted activation message and passes that text to an
 * ActivationHandler. A caller fills the request with showRequestMessage and must set the handler
 * with setActivationHandler before the user presses Activate. Small package-private listener
 * classes forward button, document and focus events back into the dialog's package-private
 * methods. Those methods keep the Activate button enabled only while the input holds something
 * other than its placeholder text. main starts a standalone copy on the event thread after trying
 * to install Nimbus.
 */
package de.velvonia.gui.license;

import de.velvonia.gui.actions.UrlAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * Dialog for manual activations
 * 
 */
public class ManActivationDialog extends javax.swing.JDialog {

    /**
     * Receives the input text in submitActivation; it stays null until setActivationHandler is
     * called, and no default is provided.
     */
    private ActivationHandler handler;

    /** Creates new form ManActivationDialog */
    public ManActivationDialog(java.awt.Frame parent, boolean modal) {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden or disposed.
        super(parent, true);
        // Must run first: it creates browserLink and activationInputPane, which the next two lines
        // use, and it puts the placeholder text into the input.
        initComponents();
        // Attaches a UrlAction whose label matches the link's text and whose address is the one
        // urlLabel shows as plain text, so both must change together.
        browserLink.setAction(new UrlAction("Click here to launch your default web browser", "http://online.license4j.com/d/manualactivation"));
        // Added after initComponents has set the placeholder, so that first setText does not
        // trigger updateActivateButton; from here on each insert or removal, including a paste,
        // re-checks the button.
        activationInputPane.getDocument().addDocumentListener(new ActivationDocumentListener(this));
    }

    /**
     * Selecting everything on focus lets a paste replace the placeholder or an earlier message in
     * one step instead of being inserted into it.
     */
    final void selectActivationText() {
        activationInputPane.selectAll();
    }

    /**
     * Enables Activate only for real input. Examples: an empty field disables it; the placeholder
     * in any letter case, such as "PASTE ACTIVATION MESSAGE HERE", disables it; any other text,
     * even one space, enables it.
     */
    final void updateActivateButton() {
        String s = activationInputPane.getText();
        // The placeholder string compared here must match the one set in initComponents, or the
        // placeholder itself would count as input.
        if (s == null || s.length() <= 0 || s.equalsIgnoreCase("Paste activation message here")) {
            activateButton.setEnabled(false);
            return;
        } else {
            activateButton.setEnabled(true);
        }
    }

    /**
     * Copies the whole request pane, not just a selection, to the system clipboard, so it works
     * even when the user has selected nothing.
     */
    final void copyRequestToClipboard() {
        StringSelection ss = new StringSelection(requestTextPane.getText());
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The StringSelection serves both as contents and as clipboard owner, so the
        // lost-ownership callback goes to it; an IllegalStateException from a busy clipboard
        // reaches the caller.
        cb.setContents(ss, ss);
    }

    /**
     * Captures the text, disposes the dialog, and only then calls the handler, so whatever the
     * handler does happens with this window already closed. If no handler was set, the call throws
     * NullPointerException after the dialog is gone. The placeholder is not rechecked here; the
     * disabled button is what keeps it from being submitted.
     */
    final void submitActivation() {
        final String activation = activationInputPane.getText();
        dispose();
        handler.activate(activation);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /**
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /**
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Matches by display name but installs by class name; the break keeps the first match.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of these failures is only logged at SEVERE; the dialog is still launched below
            // with whatever look and feel is active.
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ManActivationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /**
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new LauncherRunnable());
    }

    /**
     * Sets the request text, replacing any earlier one, and copies it to the clipboard at once, so
     * the user can paste it into the browser without pressing Copy.
     */
    public final void showRequestMessage(String requestMessage) {
        requestTextPane.setText(requestMessage);
        copyRequestToClipboard();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        activateButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        tabbedPane = new javax.swing.JTabbedPane();
        webPanel = new javax.swing.JPanel();
        step1Label = new javax.swing.JLabel();
        step2Label = new javax.swing.JLabel();
        step3Label = new javax.swing.JLabel();
        browserLink = new org.jdesktop.swingx.JXHyperlink();
        step2Text = new javax.swing.JLabel();
        step3Text = new javax.swing.JLabel();
        step4Label = new javax.swing.JLabel();
        step4Text = new javax.swing.JLabel();
        step5Label = new javax.swing.JLabel();
        step5Text = new javax.swing.JLabel();
        noteLabel = new javax.swing.JLabel();
        urlLabel = new javax.swing.JLabel();
        emailPanel = new javax.swing.JPanel();
        introScrollPane = new javax.swing.JScrollPane();
        introTextPane = new javax.swing.JTextPane();
        requestMessageLabel = new javax.swing.JLabel();
        requestScrollPane = new javax.swing.JScrollPane();
        requestTextPane = new javax.swing.JTextPane();
        activationScrollPane = new javax.swing.JScrollPane();
        activationInputPane = new javax.swing.JTextPane();
        activationMessageLabel = new javax.swing.JLabel();
        copyButton = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog; the standalone launcher also listens for
        // that close request to end the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Manual license activation");
        // The dialog stays above other windows, so the browser opened in step 1 may appear behind
        // it.
        setAlwaysOnTop(true);

        activateButton.setText("Activate");
        // Starts disabled because the input begins with the placeholder; after construction,
        // updateActivateButton alone changes this state.
        activateButton.setEnabled(false);
        // Each button gets its own listener that calls back into this dialog; Cancel below only
        // disposes and never reaches the handler.
        activateButton.addActionListener(new ActivateListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(this));

        step1Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step1Label.setText("Step 1");

        step2Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step2Label.setText("Step 2");

        step3Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step3Label.setText("Step 3");

        // The constructor later attaches a UrlAction to this link, after this text has been set.
        browserLink.setText("Click here to launch your default web browser");
        browserLink.setToolTipText("");

        step2Text.setText("Paste all the text from the 'Request Message' below into the web browser");

        step3Text.setText("Click the 'Submit' Button on the webpage");

        step4Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step4Label.setText("Step 4");

        step4Text.setText("Open the downloaded file in editor and copy the activation message into the 'Activation Message' box below.");
        step4Text.setToolTipText("");

        step5Label.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        step5Label.setText("Step 5");

        step5Text.setText("Click the 'Activate' Button below");

        // noteLabel and urlLabel read as one sentence split over two lines; the address in
        // urlLabel must match the one given to UrlAction in the constructor.
        noteLabel.setText("NOTE: If the web browser fails to start then open a web browser and open the");

        urlLabel.setText("URL: http://online.license4j.com/d/manualactivation");

        javax.swing.GroupLayout webPanelLayout = new javax.swing.GroupLayout(webPanel);
        webPanel.setLayout(webPanelLayout);
        // Each step row is a bold label, an 18 pixel gap and a text that stretches; the note block
        // is indented by a gap that prefers 90 pixels and may shrink to 0, and noteLabel is fixed
        // at 642 pixels wide.
        webPanelLayout.setHorizontalGroup(
            webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, webPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, webPanelLayout.createSequentialGroup()
                        .addComponent(step4Label)
                        .addGap(18, 18, 18)
                        .addComponent(step4Text, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, webPanelLayout.createSequentialGroup()
                        .addComponent(step1Label)
                        .addGap(18, 18, 18)
                        .addComponent(browserLink, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, webPanelLayout.createSequentialGroup()
                        .addComponent(step3Label)
                        .addGap(18, 18, 18)
                        .addComponent(step3Text, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, webPanelLayout.createSequentialGroup()
                        .addComponent(step2Label)
                        .addGap(18, 18, 18)
                        .addComponent(step2Text, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, webPanelLayout.createSequentialGroup()
                        .addComponent(step5Label)
                        .addGap(18, 18, 18)
                        .addComponent(step5Text, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(webPanelLayout.createSequentialGroup()
                        .addGap(0, 90, Short.MAX_VALUE)
                        .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(urlLabel)
                            .addComponent(noteLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 642, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Rows stack as step 1 with the link, the note and URL lines, then steps 2 to 5, each pair
        // aligned on its text baseline with 18 pixel spacing; the final container gap takes any
        // extra height.
        webPanelLayout.setVerticalGroup(
            webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(webPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(step1Label)
                    .addComponent(browserLink, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(noteLabel)
                .addGap(4, 4, 4)
                .addComponent(urlLabel)
                .addGap(18, 18, 18)
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(step2Label)
                    .addComponent(step2Text))
                .addGap(18, 18, 18)
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(step3Label)
                    .addComponent(step3Text))
                .addGap(18, 18, 18)
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(step4Label)
                    .addComponent(step4Text))
                .addGap(18, 18, 18)
                .addGroup(webPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(step5Label)
                    .addComponent(step5Text))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The web tab is added first, so it has index 0 and is the tab shown when the dialog
        // opens.
        tabbedPane.addTab("Activation via Web browser", webPanel);

        // Disabling the panel alone does not stop the tab being chosen; setEnabledAt below is what
        // disables the tab itself.
        emailPanel.setEnabled(false);

        javax.swing.GroupLayout emailPanelLayout = new javax.swing.GroupLayout(emailPanel);
        emailPanel.setLayout(emailPanelLayout);
        // The email panel holds no components; its layout only reserves a preferred size of 756 by
        // 221 pixels.
        emailPanelLayout.setHorizontalGroup(
            emailPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 756, Short.MAX_VALUE)
        );
        emailPanelLayout.setVerticalGroup(
            emailPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 221, Short.MAX_VALUE)
        );

        tabbedPane.addTab("Activation via email", emailPanel);
        // Index 1 is the email tab added just above; if the tabs are reordered, this index must
        // change with them.
        tabbedPane.setEnabledAt(1, false);

        // Read-only text explaining when manual activation is needed; it sits in a scroll pane
        // fixed at 49 pixels high.
        introTextPane.setEditable(false);
        introTextPane.setText("If you can't connect to the license server in order to activate your license, you have to activate SQL Data Lens manually.");
        introTextPane.setToolTipText("");
        introScrollPane.setViewportView(introTextPane);

        requestMessageLabel.setText("Request Message");

        // Read-only: its text comes only from showRequestMessage, and copyRequestToClipboard reads
        // it back.
        requestTextPane.setEditable(false);
        requestScrollPane.setViewportView(requestTextPane);

        // This exact text is what updateActivateButton treats as no input; it is set before the
        // constructor adds the document listener.
        activationInputPane.setText("Paste activation message here");
        // Gaining focus selects the whole text so a paste replaces it; losing focus re-checks the
        // Activate button.
        activationInputPane.addFocusListener(new PasteFocusListener(this));
        activationScrollPane.setViewportView(activationInputPane);

        activationMessageLabel.setText("Activation Message");

        copyButton.setText("Copy to clipboard");
        copyButton.setToolTipText("Copy the request message to clipboard");
        // Copy repeats what showRequestMessage already did, for when the clipboard has since been
        // overwritten.
        copyButton.addActionListener(new CopyButtonListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tabs and scroll panes span the full width; the button row is right-aligned, with
        // Copy on the left, a gap that stretches, then Activate and Cancel fixed at 94 pixels
        // each.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tabbedPane)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(activateButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(introScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(requestScrollPane)
                    .addComponent(activationScrollPane)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(requestMessageLabel)
                            .addComponent(activationMessageLabel))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The intro pane is fixed at 49 pixels and the request and activation panes at 82 pixels
        // each; the flexible gap above the activation pane takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(introScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(requestMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(requestScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(activationMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(activationScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(activateButton)
                    .addComponent(copyButton))
                .addContainerGap())
        );

        // Sizes the window to the preferred sizes of the layouts above; the link's action and the
        // document listener are added afterwards in the constructor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Must be called before the user can press Activate; a later call replaces the earlier
     * handler, and null is accepted without a check.
     */
    final void setActivationHandler(ActivationHandler handler) {
        this.handler = handler;
    }

    /**
     * The only editable text pane; its document drives the Activate button and its text is what
     * submitActivation passes to the handler.
     */
    private javax.swing.JTextPane activationInputPane;

    private javax.swing.JScrollPane activationScrollPane;

    private javax.swing.JLabel activationMessageLabel;

    /**
     * Enabled only through updateActivateButton once construction has finished.
     */
    private javax.swing.JButton activateButton;

    private javax.swing.JButton cancelButton;

    private javax.swing.JButton copyButton;

    private javax.swing.JPanel emailPanel;

    private javax.swing.JLabel step5Text;

    /**
     * SwingX hyperlink that the constructor binds to a UrlAction, replacing the plain text set in
     * initComponents.
     */
    private org.jdesktop.swingx.JXHyperlink browserLink;

    private javax.swing.JLabel step4Text;

    private javax.swing.JScrollPane introScrollPane;

    private javax.swing.JTextPane introTextPane;

    private javax.swing.JLabel step4Label;

    private javax.swing.JLabel step2Text;

    private javax.swing.JLabel step3Text;

    private javax.swing.JLabel step3Label;

    private javax.swing.JLabel requestMessageLabel;

    private javax.swing.JScrollPane requestScrollPane;

    /**
     * Holds the request message set by showRequestMessage.
     */
    private javax.swing.JTextPane requestTextPane;

    private javax.swing.JLabel noteLabel;

    private javax.swing.JTabbedPane tabbedPane;

    private javax.swing.JLabel step2Label;

    private javax.swing.JLabel step1Label;

    private javax.swing.JPanel webPanel;

    private javax.swing.JLabel urlLabel;

    private javax.swing.JLabel step5Label;
    // End of variables declaration

}
