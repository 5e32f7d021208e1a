/*
 * Holds one server user's account fields as plain strings plus an enabled flag, filled through
 * setters and read back through getters, with no checks or conversions between them. Being
 * Serializable, a whole instance can be written and read back as one unit. toString yields only
 * the name, so a list or combo box that renders instances shows just the user name.
 */
package de.velvonia.metaengine.schema;

import java.io.Serializable;

/** A user of the server, as the security view lists it. */
public class DBUser implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable; changing it makes previously serialized
     * users fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String fullname;
    private String comment;
    private boolean enabled;
    /**
     * Kept as text rather than a date type, so it is shown exactly as given; nothing here parses
     * or validates it.
     */
    private String expirationDate;
    /**
     * Both role fields hold their whole list as one string; no separator is defined or split here.
     */
    private String roles;
    private String grantedroles;
    private String namespace;
    private String createUsername;

    public DBUser() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getGrantedroles() {
        return grantedroles;
    }

    public void setGrantedroles(String grantedroles) {
        this.grantedroles = grantedroles;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getCreateUsername() {
        return createUsername;
    }

    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }

    @Override
    public String toString() {
        return name;
    }
}
