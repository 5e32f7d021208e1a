/*
 * Modal dialog that switches between the system's proxy settings and a custom HTTP and HTTPS proxy
 * by writing JVM system properties. Two radio buttons pick the mode. Custom mode enables a panel
 * with address, port, user, password and a Basic or Digest choice. On OK, default mode turns
 * system proxies on and blanks the explicit host and port properties. Custom mode instead
 * validates the entries and passes them to the nested ProxySettings, whose applyProxySettings sets
 * the properties and installs a default Authenticator. The properties are process-wide, so they
 * affect later connections anywhere in the JVM.
 */
package de.velvonia.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.Authenticator;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public final class ProxySettingsDialog extends JDialog {

	private JRadioButton useDefaultProxyRadio;
	private JPanel customSettingsPanel;
	private JLabel userNameLabel;
	private JLabel passwordLabel;
	private JLabel portLabel;
	private JTextField userNameField;
	private JTextField passwordField;
	private JTextField portField;
	private JLabel proxyAddressLabel;
	private JTextField proxyAddressField;
	private JLabel authTypeLabel;
	private JRadioButton basicRadio;
	private JRadioButton digestRadio;
	private JRadioButton customSettingsRadio;
	private JButton okButton;
	private JButton cancelButton;

	public ProxySettingsDialog(Frame parent, boolean modal) {
		// Always modal, because true is passed here and the modal argument is not used.
		super(parent, true);

		useDefaultProxyRadio = new JRadioButton();
		customSettingsPanel = new JPanel();
		userNameLabel = new JLabel();
		passwordLabel = new JLabel();
		portLabel = new JLabel();
		userNameField = new JTextField();
		passwordField = new JTextField();
		portField = new JTextField();
		proxyAddressLabel = new JLabel();
		proxyAddressField = new JTextField();
		authTypeLabel = new JLabel();
		basicRadio = new JRadioButton();
		digestRadio = new JRadioButton();
		customSettingsRadio = new JRadioButton();
		okButton = new JButton();
		cancelButton = new JButton();

		// Closing the window disposes it, as Cancel does; a successful OK only hides it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("ProxyServer");

		Container contentPane = getContentPane();

		useDefaultProxyRadio.setSelected(true);
		useDefaultProxyRadio.setText("Use default proxy settings");
		// Switching back to default mode disables every custom field and both auth radios. The
		// fields stay editable, so custom mode only has to enable them again.
		useDefaultProxyRadio.addActionListener(ae -> {
			customSettingsPanel.setEnabled(false);
			proxyAddressField.setEditable(true);
			userNameField.setEditable(true);
			passwordField.setEditable(true);
			portField.setEditable(true);
			proxyAddressField.setEnabled(false);
			userNameField.setEnabled(false);
			passwordField.setEnabled(false);
			portField.setEnabled(false);
			digestRadio.setEnabled(false);
			basicRadio.setEnabled(false);
		});

		customSettingsPanel.setBorder(new TitledBorder("Proxy Custom Settings"));
		// Disabling a JPanel does not disable its children, so each field and radio below is
		// disabled separately.
		customSettingsPanel.setEnabled(false);
		userNameLabel.setText("User name:");
		passwordLabel.setText("Password:");
		portLabel.setText("Port:");
		userNameField.setEnabled(false);
		passwordField.setEnabled(false);
		portField.setEnabled(false);
		portField.addActionListener(ae -> {
		});
		proxyAddressLabel.setText("Proxy Server IP Address:");
		proxyAddressField.setEnabled(false);
		authTypeLabel.setText("Proxy Authentication Type");
		// Basic starts selected, so unless Digest is picked, OK configures Basic authentication.
		basicRadio.setSelected(true);
		basicRadio.setText(" Basic");
		basicRadio.setEnabled(false);
		// Each auth radio clears the other itself; the ButtonGroup added after pack enforces the
		// same exclusivity.
		basicRadio.addActionListener(ae -> {
			digestRadio.setSelected(false);
			basicRadio.setSelected(true);
		});

		digestRadio.setText("Digest");
		digestRadio.setEnabled(false);
		digestRadio.addActionListener(ae -> {
			digestRadio.setSelected(true);
			basicRadio.setSelected(false);
		});

		GroupLayout groupLayout = new GroupLayout(customSettingsPanel);

		customSettingsPanel.setLayout(groupLayout);
		// Two rows sit inside the titled border. The first is the auth label with both radios
		// stacked beside it. The second is a label column next to a field column, where the
		// address (110 wide), the Port label and the port field (33 wide) share one line, with 46
		// pixels to the right of the fields.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup()
			.addGroup(groupLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(groupLayout.createParallelGroup()
					.addGroup(groupLayout.createSequentialGroup()
						.addComponent(authTypeLabel)
						.addGap(49, 49, 49)
						.addGroup(groupLayout.createParallelGroup()
							.addComponent(digestRadio)
							.addComponent(basicRadio)))
					.addGroup(groupLayout.createSequentialGroup()
						.addGroup(groupLayout.createParallelGroup()
							.addComponent(proxyAddressLabel)
							.addComponent(userNameLabel)
							.addComponent(passwordLabel))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
							.addComponent(userNameField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
							.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
								.addComponent(proxyAddressField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(portLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(portField, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
							.addComponent(passwordField, Alignment.LEADING))
						.addGap(46, 46, 46)))
				.addContainerGap())
		);
		// Rows from top to bottom: address and port, user name, password, then the auth label
		// beside Basic with Digest below. Fixed gaps of 24, 18, 28 and 56 pixels set the spacing.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup()
			.addGroup(groupLayout.createSequentialGroup()
				.addGap(24, 24, 24)
				.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(proxyAddressLabel)
					.addComponent(proxyAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(portLabel)
					.addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(userNameLabel)
					.addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(passwordLabel)
					.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(28, 28, 28)
				.addGroup(groupLayout.createParallelGroup()
					.addComponent(authTypeLabel)
					.addComponent(basicRadio))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(digestRadio)
				.addGap(56, 56, 56))
		);

		customSettingsRadio.setText("Use Custom Settings");
		// Enables the panel, the four fields and both auth radios; whichever of Basic or Digest
		// was selected last stays selected.
		customSettingsRadio.addActionListener(ae -> {
			customSettingsPanel.setEnabled(true);
			proxyAddressField.setEnabled(true);
			userNameField.setEnabled(true);
			passwordField.setEnabled(true);
			portField.setEnabled(true);
			digestRadio.setEnabled(true);
			basicRadio.setEnabled(true);
		});

		okButton.setText("OK");
		okButton.addActionListener(ae -> {

			// A new instance is made on every OK press, but only the custom branch fills and
			// applies it.
			final ProxySettings proxySet = new ProxySettings();

			// Explicit host and port properties for http, https and SOCKS are set to empty strings
			// rather than removed. The dialog is then hidden, not disposed.
			if (useDefaultProxyRadio.isSelected() == true) {
				System.setProperty("java.net.useSystemProxies", "true");
				System.getProperties().put("https.proxyHost", "");
				System.getProperties().put("https.proxyPort", "");
				System.getProperties().put("http.proxyHost", "");
				System.getProperties().put("http.proxyPort", "");
				System.getProperties().put("socksProxyHost", "");
				System.getProperties().put("socksProxyPort", "");

				this.setVisible(false);
				return;
			}

			// Checks the address, then the port; the first failure shows an error and returns,
			// leaving the dialog open for correction.
			if (customSettingsRadio.isSelected() == true) {

				try {

					// An empty address splits into one empty part, which parseInt rejects, so the
					// catch below reports it.
					if (proxyAddressField.getText() == null || userNameField.getText() == null) {
						javax.swing.JOptionPane.showMessageDialog(rootPane, "Please Enter Valid Entries \n",
								"Custom Proxy Setting", javax.swing.JOptionPane.ERROR_MESSAGE);
					} else {

						boolean valid = true;

						for (String s : proxyAddressField.getText().split("\\.")) {
							int i = Integer.parseInt(s);

							if (i < 0 || i > 255) {
								valid = false;
								break;
							}
						}

						if (valid == true) {

							// An empty or non-numeric port throws NumberFormatException into the
							// catch. A number such as 70000 parses but fails the range check
							// below.
							int port = Integer.parseInt(portField.getText());

							if (port >= 0 && port <= 65535) {
								proxySet.setProxyHost(proxyAddressField.getText());
								proxySet.setProxyUser(userNameField.getText());
								proxySet.setProxyPassword(passwordField.getText());
								proxySet.setProxyPort(port);

								// Basic maps to digestValidation false, which applyProxySettings
								// uses to allow Basic for proxies.
								if (basicRadio.isSelected() == true) {
									proxySet.setDigestValidation(false);
								} else {
									proxySet.setDigestValidation(true);
								}

								// The properties are set before the dialog is hidden.
								proxySet.applyProxySettings();

								this.setVisible(false);
								return;

							} else {
								javax.swing.JOptionPane.showMessageDialog(rootPane, "port out of range:" + port,
										"Custom Proxy Setting", javax.swing.JOptionPane.ERROR_MESSAGE);
								return;
							}

						} else {
							javax.swing.JOptionPane.showMessageDialog(rootPane, "Please Enter Valid IP Address \n",
									"Custom Proxy Setting", javax.swing.JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

				} catch (Exception e) {
					// Every exception thrown inside the try, including parse failures, gets this
					// same generic message.
					javax.swing.JOptionPane.showMessageDialog(rootPane, "Please Enter Valid Entries \n",
							"Custom Proxy Setting", javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		});

		cancelButton.setText("Cancel");
		// Disposes the dialog without changing any system property.
		cancelButton.addActionListener(ae -> {
			dispose();
		});

		GroupLayout layout = new GroupLayout(contentPane);

		contentPane.setLayout(layout);
		// Both radios and the custom panel stretch to the full width. OK (71 wide) and Cancel are
		// pushed right by a gap that grows from zero.
		layout.setHorizontalGroup(
			layout.createParallelGroup()
			.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.TRAILING)
					.addComponent(customSettingsRadio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(cancelButton))
					.addComponent(useDefaultProxyRadio, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(customSettingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		// The custom panel is fixed at 217 pixels high; spare height goes to the gap under the
		// buttons.
		layout.setVerticalGroup(
			layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addComponent(useDefaultProxyRadio)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(customSettingsRadio)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(customSettingsPanel, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(okButton)
					.addComponent(cancelButton))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// pack sizes the dialog from the layouts. The centring on the owner is then replaced by
		// the screen centring below.
		pack();
		setLocationRelativeTo(getOwner());

		// Added after pack; the groups affect only which button stays selected, not the size.
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(useDefaultProxyRadio);
		buttonGroup1.add(customSettingsRadio);

		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(basicRadio);
		buttonGroup2.add(digestRadio);

		// Replaces the title set at the start of the constructor.
		setTitle("Proxy Server");

		// SET PROP DIALOG CENTERED IN SCREEN
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screen = toolkit.getScreenSize();
		// Centres on a fixed 418 by 462 size. For example, on a 1920 by 1080 screen x is (1920 -
		// 418) / 2 = 751 and y is (1080 - 462) / 2 = 309.
		int x = (screen.width - 418) / 2;
		int y = (screen.height - 462) / 2;
		this.setLocation(x, y);
		
	}

	/**
	 * Custom proxy: host and port for http and https, and the proxy user's credentials for the
	 * JVM's authenticator. With Basic authentication, Basic is allowed for proxies and tunnels
	 * (the JVM refuses it there by default); otherwise the proxy's Digest challenge is answered.
	 */
	static final class ProxySettings {
		/**
		 * Filled by the OK handler only after the address and port checks pass.
		 */
		private String proxyHost;
		private String proxyUser;
		private String proxyPassword;
		/**
		 * Between 0 and 65535 as checked by OK; written to the properties as its decimal string.
		 */
		private int proxyPort;
		/**
		 * False when Basic is selected, true when Digest is.
		 */
		private boolean digestValidation;

		void setProxyHost(String proxyHost) {
			this.proxyHost = proxyHost;
		}

		void setProxyUser(String proxyUser) {
			this.proxyUser = proxyUser;
		}

		void setProxyPassword(String proxyPassword) {
			this.proxyPassword = proxyPassword;
		}

		void setProxyPort(int proxyPort) {
			this.proxyPort = proxyPort;
		}

		void setDigestValidation(boolean digestValidation) {
			this.digestValidation = digestValidation;
		}

		/**
		 * Only http and https properties are set; the SOCKS properties are left as they were.
		 */
		void applyProxySettings() {
			// Turns off use of the operating system's proxy settings, undoing what the default
			// branch set.
			System.setProperty("java.net.useSystemProxies", "false");
			for (String scheme : new String[] { "http", "https" }) {
				System.setProperty(scheme + ".proxyHost", proxyHost);
				System.setProperty(scheme + ".proxyPort", String.valueOf(proxyPort));
			}
			// Choosing Digest leaves these two properties untouched, so empty lists set by an
			// earlier Basic apply stay in effect.
			if (!digestValidation) {
				System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
				System.setProperty("jdk.http.auth.proxying.disabledSchemes", "");
			}
			// An empty user name installs no authenticator, so whatever default authenticator was
			// set before remains.
			if (proxyUser != null && proxyUser.length() > 0) {
				Authenticator.setDefault(new ProxyCredentialsAuthenticator(null, proxyUser, proxyPassword));
			}
		}
	}
}
