// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

import java.util.Date;

/**
 * What a licence says about its holder and product. A licence that could not be read only names the
 * product and edition it was checked for.
 */
public class LicenseDetails {
    private final String productName;
    private final String edition;

    protected LicenseDetails(String productName, String edition) {
        this.productName = productName;
        this.edition = edition;
    }

    public String getProductName() {
        return productName;
    }

    public String getEdition() {
        return edition;
    }

    public String getFullName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getRegisteredTo() {
        return null;
    }

    public String getCompany() {
        return null;
    }

    public long getLicenseId() {
        return 0;
    }

    public long getIssueTime() {
        return 0;
    }

    public int getQuantity() {
        return 0;
    }

    public Date getExpireDate() {
        return null;
    }

    /** Days left to activate; an unread licence has no activation period. */
    public int getActivationDaysLeft(Date now) {
        return 0;
    }
}
