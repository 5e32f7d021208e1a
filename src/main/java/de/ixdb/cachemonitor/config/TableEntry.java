package de.ixdb.cachemonitor.config;

/**
 * One table or view of the export wizard's list: qualified name, type and whether it is ticked. A
 * JavaBean, saved in *.selection files by TableSelectionModel.
 */
public class TableEntry {

    private String name;
    private String type;
    private boolean selected;

    public TableEntry() {
    }

    public TableEntry(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
