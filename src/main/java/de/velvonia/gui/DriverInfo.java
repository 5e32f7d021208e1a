/*
 * Holds one driver entry: a key, prefix, display version, class name and sample URL, where the
 * version serves as both display text and sort order.
 */
package de.velvonia.gui;

public final class DriverInfo implements Comparable {

    String key;
    public String toString() {
        return driverVersion;
    }

    public int compareTo(Object paramObject) {
        DriverInfo driverInfo = (DriverInfo) paramObject;
        return driverVersion.compareTo(driverInfo.driverVersion);
    }

    String driverPrefix;
    String driverVersion;
    String driverClassName;
    String sampleUrl;
}
