/*
 * STAND-IN for the InterSystems Caché JDBC driver (not to be had here): jdbc:Cache://host:port/NAMESPACE,
 * served by the stand-in server (com.intersys.standin.StandInServer). See StandInDriver.
 */
package com.intersys.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

import com.intersys.standin.StandInDriver;

public class CacheDriver extends StandInDriver {
    static {
        try {
            DriverManager.registerDriver(new CacheDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public CacheDriver() {
        super("jdbc:Cache://", "InterSystems Cache JDBC driver (stand-in)");
    }

    @Override
    public int getMajorVersion() {
        return 2018;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }
}
