package de.velvonia.gui;

import java.util.Properties;

/**
 * For tests: the application controller without its frame, with empty settings.
 */
public final class ControllerSupport {
    private ControllerSupport() {
    }

    public static synchronized MainController install() {
        if (MainController.instance == null) {
            MainController.instance = new MainController();
            MainController.instance.setSettings(new Properties());
        }
        return MainController.instance;
    }
}
