/*
 * STAND-IN for the InterSystems IRIS JDBC driver (not to be had here): jdbc:IRIS://host:port/NAMESPACE,
 * served by the stand-in server (com.intersys.standin.StandInServer --iris). See StandInDriver.
 */
package com.intersystems.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

import com.intersys.standin.StandInDriver;

public class IRISDriver extends StandInDriver {
    static {
        try {
            DriverManager.registerDriver(new IRISDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public IRISDriver() {
        super("jdbc:IRIS://", "InterSystems IRIS JDBC driver (stand-in)");
    }

    @Override
    public int getMajorVersion() {
        return 2023;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }
}
