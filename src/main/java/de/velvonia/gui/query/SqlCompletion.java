/*
 * Base for SQL autocompletion entries, keeping the replacement text, an uppercase copy made once
 * at construction, an optional short description and an optional summary. Subclasses can build
 * their summary with buildDocLink, which produces an HTML link to a fixed SQL reference page, and
 * toString gives the text shown in completion lists.
 */
package de.velvonia.gui.query;

import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.CompletionProvider;

abstract class SqlCompletion extends BasicCompletion {
    private String shortDescription;
    private String summary;
    private String replacementText;
    private String upperCaseText;

    public SqlCompletion(CompletionProvider provider, String replacementText) {
        super(provider, replacementText);
        upperCaseText = replacementText.toUpperCase();
        this.replacementText = replacementText;
    }

    public SqlCompletion(CompletionProvider provider, String replacementText, String shortDesc) {
        super(provider, replacementText);
        upperCaseText = replacementText.toUpperCase();
        this.replacementText = replacementText;
        shortDescription = shortDesc;
    }

    public SqlCompletion(CompletionProvider provider, String replacementText, String shortDesc, String summary) {
        super(provider, replacementText);
        upperCaseText = replacementText.toUpperCase();
        this.replacementText = replacementText;
        shortDescription = shortDesc;
        this.summary = summary;
    }

    /**
     * The page key is the SQL text with percent signs and spaces removed and lowercased, e.g.
     * "%STARTSWITH" gives "startswith" and "ORDER BY" gives "orderby"; the link text keeps the SQL
     * as given.
     */
    protected static String buildDocLink(final String sql) {
        StringBuilder sb = new StringBuilder();
        sb.append("<a href=\"");
        String key = sql.replace("%","").replace(" ","").toLowerCase();
        sb.append("http://docs.intersystems.com/ens20152/csp/docbook/DocBook.UI.Page.cls?KEY=RSQL_").append(key);
        sb.append("\">").append("Caché SQL Reference for ").append(sql).append("</a>");
        return sb.toString();
    }
    /**
     * Computed in each constructor and never updated, since the replacement text has no setter.
     */
    final String getUpperCaseText() {
        return upperCaseText;
    }
    public String getReplacementText() {
        return replacementText;
    }
    public String getShortDescription() {
        return shortDescription;
    }
    public String getSummary() {
        return summary;
    }
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    /**
     * Appends the description when one is set, e.g. input text "SELECT" with description "keyword"
     * gives "SELECT - keyword".
     */
    @Override
    public String toString() {
        if (shortDescription == null) {
            return getInputText();
        } else {
            return getInputText() + " - " + shortDescription;
        }
    }
}
