package de.velvonia.metaengine.schema;

import java.io.Serializable;

/** A role of the server, as the security view lists it. */
public class DBRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public DBRole() {
    }

    public DBRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
