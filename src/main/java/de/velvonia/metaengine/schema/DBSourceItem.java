package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.sql.Date;

/**
 * A routine, class, global or folder of a namespace, as the sources view lists it. The type is the
 * routine manager's code; the view gives 3 (BAS), 4 (class), 7 (global), 9 (folder) and 10 (CSP
 * folder) their own icons.
 */
public class DBSourceItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int type;
    private Integer size;
    private Date lastModified;
    private String description;

    public DBSourceItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return name;
    }
}
