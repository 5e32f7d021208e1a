/*
 * Runs the application's startup steps in sequence. A license manager and the user preferences are
 * handed to MainController, then config.properties is read from the folder of the running code,
 * and the user's config.properties from SqlDlUtils.configDir is laid over it when readable. The
 * merged set feeds JVM system properties, ConfigManager and the controller, and then loading the
 * workspace and, if a finish listener was set, a FinishNotifier are queued on the Swing event
 * thread. Each loading failure is shown in an error dialog and startup carries on; the task ends
 * by preparing WbManager for embedded use and setting the log format.
 */
package de.velvonia.gui;

import de.velvonia.core.ConfigManager;
import de.velvonia.gui.classes.LicenseManager;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.Authenticator;
import java.util.Properties;

import javax.swing.SwingUtilities;

import workbench.WbManager;
import workbench.log.LogMgr;

final class StartupTask implements Runnable {

    private final String configPath;
    /**
     * Package-private so FinishNotifier can read it; it must be set before run, which checks it
     * once when queuing the notifier.
     */
    ActionListener finishListener;

    StartupTask(final String configPath) {
        this.configPath = configPath;
    }

    @Override
    public final void run() {
        LicenseManager cacheSettings = new LicenseManager();
        // The same instance is asked to check the license later, after configuration loading.
        MainController.getInstance().cacheSettings = cacheSettings;

        // A failed preference load is reported in an error dialog and startup goes on without this
        // task setting preferences on the controller.
        try {
            UserPreferences prefs = UserPreferences.load(configPath);
            MainController.getInstance().setUserPreferences(prefs);
        } catch (Exception ex) {
            ErrorDialogHandler.showThrowableWithMessage(ex,
                    "Unable to load file: config.xml");
        }

        // Kept so the error message still shows a path when the location lookup itself fails.
        String pathToJar = "???";
        try {
            File systemConfigFile;

            pathToJar = getClass().getProtectionDomain(
                    ).getCodeSource().getLocation().toURI().getPath();

            // Only a code location ending in exe or jar counts as packaged: the launcher name is
            // stripped to leave its folder and dirty becomes false. Any other location, such as a
            // class folder, sets dirty true and keeps the full path.
            if (pathToJar.endsWith("exe") || pathToJar.endsWith("jar")) {
                pathToJar = pathToJar.replaceAll("/sqldl.exe", "");
                pathToJar = pathToJar.replaceAll("/sqldl.jar", "");
                MainController.getInstance().setDirty(false);
            } else {
                MainController.getInstance().setDirty(true);
            }
            String prefix = pathToJar + File.separatorChar;
            systemConfigFile = new File(prefix + "config.properties");

            Properties systemProperties = new Properties();
            // A missing or unreadable system file throws here, which skips the user overlay and
            // every later step in this block.
            systemProperties.load(new FileReader(systemConfigFile));

            Properties mergedProperties = new Properties();
            mergedProperties.putAll(systemProperties);

            File userConfigFile;
            userConfigFile = new File(SqlDlUtils.configDir,
                    "config.properties");
            if (userConfigFile.exists() && userConfigFile.canRead()) {
                Properties userProperties = new Properties();
                userProperties.load(new FileInputStream(userConfigFile));
                // The later putAll wins on equal keys: system a=1 and user a=2 leave a=2.
                mergedProperties.putAll(userProperties);
            }

            applySystemProperties(mergedProperties);

            ConfigManager.getInstance().
                    setProperties(mergedProperties);

            MainController.getInstance().setSettings(mergedProperties);
        } catch (Exception ex) {
            ErrorDialogHandler.showThrowableWithMessage(ex,
                    "Unable to load file: config.properties ( tried at: "
                            + pathToJar + " )");
        }

        // Runs even when either load failed.
        cacheSettings.checkLicense();

        SwingUtilities.invokeLater(() -> {
            MainFrame mainFrame;
            mainFrame = (MainFrame) MainController.
            getInstance().getFrame();
            mainFrame.loadWorkspace();
            MainController.getInstance().toolBar.settingsAction.updateLastObjectLabel();
        });

        // invokeLater runs tasks in the order queued, so the workspace loads before the finish
        // listener is notified.
        if (finishListener != null) {
            SwingUtilities.invokeLater(new FinishNotifier(this));
        }

        MainController.getInstance().getAppModel().loadFavoritesAsync();

        // prepare Workbench core
        WbManager.prepareForEmbedded();
        
        // initialize logging
        LogMgr.setMessageFormat(
                "{timestamp} {type} {message} {error}");
        LogMgr.logToSystemError(true);
    }

    private void applySystemProperties(final Properties properties) {
        for (Object key : properties.keySet()) {
            String name = (String) key;

            // Keys starting with system are applied with the first seven characters cut off, so
            // system.http.proxyHost sets the JVM property http.proxyHost. The proxy user key also
            // installs a default Authenticator built from that user and the matching password key.
            if (name.startsWith("system")) {
                if (name.startsWith("system.http.proxyUser")) {
                    String proxyUser =
                            properties.getProperty("system.http.proxyUser");
                    String proxyPassword =
                            properties.getProperty("system.http.proxyPassword");
                    ProxyCredentialsAuthenticator auth =
                            new ProxyCredentialsAuthenticator(this, proxyUser, proxyPassword);
                    Authenticator.setDefault(auth);
                }
                String propertyName = name.substring("system.".length());
                System.setProperty(propertyName, properties.getProperty(name));
            }
        }
    }

    /**
     * Must be called before run for the finish notification to be queued.
     */
    public final void setFinishListener(final ActionListener finishListener) {
        this.finishListener = finishListener;
    }

}
