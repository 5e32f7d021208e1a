/*
 * Starts the locally installed Studio and Terminal client tools on 64-bit Windows, and can bring
 * an already running instance of this application to the front. Each launcher first reads the
 * executable path from MainController.preferences, where "?" means not yet resolved. If it is
 * unresolved, findCacheInstallation picks an installation from the registry, builds the path from
 * that installation's Directory value and stores it back, so later calls skip the lookup. The
 * process is then started with connection arguments taken from the selected connection tree node
 * or from the given server. activateRunningInstance uses WindowTitleFinder to locate a window by
 * its title.
 */
package de.velvonia.gui;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinReg;

import de.ixdb.cachemonitor.config.Server;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * This class implements tools to launch Caché tools like Cache Studio or Cache
 * Terminal
 */
public final class CacheLauncher {

    static {
        new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Try to activate a running instance witch looks like SQL Data Lens
     * 
     * @return true if successfully else false
     */
    public static boolean activateRunningInstance() {

	// One-element array used as an out-parameter, because the enumeration callback can only hand
	// its result back through shared state.
	String[] titleHolder = new String[1];

	// EnumWindows calls WindowTitleFinder once per top-level window and stops early when the
	// callback returns false, which happens after it has stored a matching title.
	User32.INSTANCE.EnumWindows(new WindowTitleFinder(titleHolder),
		Pointer.NULL);

	HWND window = null;

	if (titleHolder[0] != null) {
	    // window title is not null

	    window = User32.INSTANCE.FindWindow("SunAwtFrame", titleHolder[0]);
	}

	if (window == null) {
	    return false;
	}

	System.out
		.println("SQL Data Lens stops cause of another running instance [WindowTitle="
			+ titleHolder[0]);

	// Restoring first brings back a minimized window, so it does not stay minimized when it is
	// made the foreground window.
	User32.INSTANCE.ShowWindow(window, User32.SW_RESTORE);
	User32.INSTANCE.SetForegroundWindow(window);

	return true;
    }

    public static boolean isWindows() {
	return System.getProperty("os.name").contains("Windows");
    }

    public static boolean is64BitOs() {

	boolean is64Bit = false;
	if (System.getProperty("os.name").contains("Windows")) {
	    // On Windows, 64-bit is detected from the ProgramFiles(x86) environment variable, which
	    // reflects the OS even when the JVM is 32-bit; elsewhere os.arch is used, which reflects
	    // the JVM.
	    is64Bit = (System.getenv("ProgramFiles(x86)") != null);
	} else {
	    is64Bit = (System.getProperty("os.arch").contains("64"));
	}
	return is64Bit;
    }

    /**
     * Launch a local installed Cache Studio
     * 
     */
    public static void openStudio() {

	if (!(isWindows() && is64BitOs())) {
	    MessageDisplay
		    .showMessage("No 64Bit Windows OS found",
			    "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
	    return;
	}

	try {
	    // "?" is the sentinel for an unresolved path; once a real path is stored, neither the
	    // registry nor the selection dialog is consulted again.
	    String CUBE_PATH = MainController.preferences.get("cache_studio",
		    "?");

	    if (CUBE_PATH.equalsIgnoreCase("?")) {

		// path for Caché Studio executable not set

		String localItem = findCacheInstallation();
		if (localItem == null) {
		    return;
		}

		// The registry's default value (empty value name) under Configurations\<item>\Directory
		// holds the install directory; for item "A" the key is ...\Configurations\A\Directory.
		String cacheConfigKey = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\"
			+ localItem + "\\Directory";

		String directory = Advapi32Util.registryGetStringValue(
			WinReg.HKEY_LOCAL_MACHINE, cacheConfigKey, "");

		// The derived path is cached in preferences before launching, so it is kept even if the
		// exec below fails.
		CUBE_PATH = directory + "\\bin\\CStudio.exe";
		MainController.preferences.put("cache_studio", CUBE_PATH);
	    }

	    ConnectionTreeNode selectedNode = MainController.getInstance().connectionTree
		    .getSelectedConnectionNode();

	    if (selectedNode == null) {
		// start Studio without additional parameters
		String[] cmd = { CUBE_PATH };
		// Passing an array to exec keeps a path containing spaces as a single argument.
		Runtime.getRuntime().exec(cmd);
		return;
	    }

	    String connectionParameter = "/server=cn_iptcp:"
		    + selectedNode.getServer().getIP() + "["
		    + selectedNode.getServer().getPort() + "]::";

	    String[] cmd = { CUBE_PATH, connectionParameter };
	    Runtime.getRuntime().exec(cmd);

	} catch (Exception e) {
	    // Registry errors while reading the directory and exec failures both end up in this
	    // dialog.
	    ErrorDialogHandler.showException(e);
	}
    }

    /**
     * Launch a local installed Cache Studio and open file
     * 
     */
    public static void openStudioWithFile(Server server, String namespace,
	    String filename) {

	if (!(isWindows() && is64BitOs())) {
	    MessageDisplay
		    .showMessage("No 64Bit Windows OS found",
			    "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
	    return;
	}

	try {
	    String CUBE_PATH = MainController.preferences.get("cache_studio",
		    "?");

	    if (CUBE_PATH.equalsIgnoreCase("?")) {

		// path for Caché Studio executable not set

		String localItem = findCacheInstallation();
		if (localItem == null) {
		    return;
		}

		String cacheConfigKey = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\"
			+ localItem + "\\Directory";

		String directory = Advapi32Util.registryGetStringValue(
			WinReg.HKEY_LOCAL_MACHINE, cacheConfigKey, "");

		CUBE_PATH = directory + "\\bin\\CStudio.exe";
		MainController.preferences.put("cache_studio", CUBE_PATH);
	    }

	    // The extension is added only when missing, e.g. "Pkg.Person" becomes "Pkg.Person.cls",
	    // while "Pkg.Person.cls" is unchanged.
	    if (!filename.endsWith(".cls")) {
		filename = filename + ".cls";
	    }

	    String connectionParameter = "/server=cn_iptcp:"
		    + server.getIP() + "[" + server.getPort() + "]:"
		    + namespace + ": /files=" + filename;

	    String[] cmd = { CUBE_PATH, connectionParameter };
	    Runtime.getRuntime().exec(cmd);

	} catch (Exception e) {
	    ErrorDialogHandler.showException(e);
	}
    }

    public static void openTerminal() {

	if (!(isWindows() && is64BitOs())) {
	    MessageDisplay
		    .showMessage("No 64Bit Windows OS found",
			    "Open Cach\u00e9 Terminal works only on a 64Bit Windows system");
	    return;
	}

	try {
	    // The Terminal path is cached under its own key, "cache_term", separate from the Studio
	    // path.
	    String CUBE_PATH = MainController.preferences.get("cache_term", "?");

	    if (CUBE_PATH.equalsIgnoreCase("?")) {

		// path for Caché Terminal executable not set

		String localItem = findCacheInstallation();
		if (localItem == null) {
		    return;
		}

		String cacheConfigKey = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\"
			+ localItem + "\\Directory";

		String directory = Advapi32Util.registryGetStringValue(
			WinReg.HKEY_LOCAL_MACHINE, cacheConfigKey, "");

		CUBE_PATH = directory + "\\bin\\CTerm.exe";
		MainController.preferences.put("cache_term", CUBE_PATH);
	    }

	    ConnectionTreeNode selectedNode = MainController.getInstance().connectionTree
		    .getSelectedConnectionNode();

	    if (selectedNode == null) {
		// start Terminal without additional parameters
		String[] cmd = { CUBE_PATH };
		Runtime.getRuntime().exec(cmd);
		return;
	    }

	    String connectionParameter = null;

	    // A local server is reached by its logical name over cn_ap; any other server uses cn_iptcp
	    // with a fixed port of 23 rather than the server's configured port.
	    if (MainController.getInstance().cacheSettings.isLocalServer(selectedNode
		    .getServer())) {

		// local server connect with IPC

		connectionParameter = "/console=cn_ap:"
			+ selectedNode.getServer().getLogicalName();
	    } else {

		// remote server connect via TCP/IP

		connectionParameter = "/console=cn_iptcp:"
			+ selectedNode.getServer().getIP() + "[23]";
	    }

	    String[] cmd = { CUBE_PATH, connectionParameter };
	    Runtime.getRuntime().exec(cmd);

	} catch (Exception e) {
	    ErrorDialogHandler.showException(e);
	}
    }

    /**
     * Reset path to Caché Studio and determine it again.
     */
    public static void resetStudioPath() {
	if (!(isWindows() && is64BitOs())) {
	    MessageDisplay
		    .showMessage("No 64Bit Windows OS found",
			    "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
	    return;
	}

	try {
	    String CUBE_PATH;

	    // Writing the sentinel makes the lookup below run, so the user is asked again when several
	    // installations exist.
	    MainController.preferences.put("cache_studio", "?");

	    CUBE_PATH = MainController.preferences.get("cache_studio", "?");

	    if (!CUBE_PATH.equalsIgnoreCase("?")) {

		// path for Caché Studio is set

		return;
	    }

	    String localItem = findCacheInstallation();
	    if (localItem == null) {
		return;
	    }

	    String cacheConfigKey = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\"
		    + localItem + "\\Directory";

	    String directory = Advapi32Util.registryGetStringValue(
		    WinReg.HKEY_LOCAL_MACHINE, cacheConfigKey, "");

	    CUBE_PATH = directory + "\\bin\\CStudio.exe";
	    MainController.preferences.put("cache_studio", CUBE_PATH);

	} catch (Exception e) {
	    ErrorDialogHandler.showException(e);
	}
    }

    private static String findCacheInstallation() {
	// Each subkey of this key names one installation configuration.
	String cacheConfigurations = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations";
	try {
	    String[] localCacheItems = Advapi32Util.registryGetKeys(
		    WinReg.HKEY_LOCAL_MACHINE, cacheConfigurations);

	    // Callers treat null as "abort silently", because the message has already been shown here.
	    if (localCacheItems == null || localCacheItems.length == 0) {
		MessageDisplay
			.showMessage("Nothing found",
				"No local Cach\u00e9 client installation found. Can't use Cach\u00e9 tools like Terminal and Cach\u00e9 Studio");
		return null;
	    }

	    if (localCacheItems.length > 1) {
		// The user only has to choose when there is more than one installation; the first is
		// preselected, and closing the dialog returns null.
		Object selectedItem = JOptionPane.showInputDialog(
			MainController.getInstance().getFrame(),
			"Select a local Cach\u00e9 installation", "Select Cach\u00e9",
			JOptionPane.QUESTION_MESSAGE, null, localCacheItems,
			localCacheItems[0]);

		if (selectedItem == null) {
		    return null;
		}

		return selectedItem.toString();

	    }

	    return localCacheItems[0];

	} catch (Win32Exception e) {
	    MessageDisplay
		    .showMessage("Nothing found",
			    "No local Cach\u00e9 client installation found. Can't use Cach\u00e9 tools like Terminal and Cach\u00e9 Studio");
	    return null;
	}
    }

}
