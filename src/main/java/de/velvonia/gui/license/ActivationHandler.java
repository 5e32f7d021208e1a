/*
 * Callback that receives the pasted activation text when the user presses Activate.
 */
package de.velvonia.gui.license;

interface ActivationHandler {
    void activate(String activationMessage);
}
