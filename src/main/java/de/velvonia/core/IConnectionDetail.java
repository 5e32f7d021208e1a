package de.velvonia.core;

import java.sql.Connection;

import workbench.db.WbConnection;

/**
 * One open connection of an IDbManager, with its workbench wrapper and the kind of database behind
 * it.
 */
public interface IConnectionDetail {
 Connection getConnection();

 WbConnection getWbConnection();

 boolean isClosed();

 boolean isCache();

 boolean isIris();

 boolean isSqlServer();
}
