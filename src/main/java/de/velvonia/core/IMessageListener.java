package de.velvonia.core;

import java.awt.Component;

/**
 * Receives status messages and errors from an IDbManager.
 */
public interface IMessageListener {
 void sendStatusMsg(String message);

 void handle(Exception e);

 void handle(Exception e, Object errorInfo);

 Component getParentComp();
}
