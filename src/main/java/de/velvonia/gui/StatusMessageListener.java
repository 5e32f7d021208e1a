/*
 * Passes an IDbManager's status text to the navigator label and its exceptions to
 * ErrorDialogHandler dialogs, with the main frame as their parent component.
 */
package de.velvonia.gui;

import de.velvonia.core.IMessageListener;

import java.awt.Component;

import org.jdesktop.swingx.error.ErrorInfo;

final class StatusMessageListener implements IMessageListener {
 StatusMessageListener(DbConnectionManager owner) {
 }

 public final void sendStatusMsg(String message) {
  MainController.getInstance().navigator.setLabelText(message);
 }

 public final void handle(Exception e) {
  ErrorDialogHandler.showException(e);
 }

 public final Component getParentComp() {
  return MainController.getInstance().getFrame();
 }

 public final void handle(Exception e, Object errorInfo) {
  ErrorDialogHandler.showErrorInfo(e,(ErrorInfo)errorInfo);
 }
}
