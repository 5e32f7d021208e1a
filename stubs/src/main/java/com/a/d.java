// Stand-in for the licence library under its obfuscated names (not served by any registry; its licence server cannot
// be had). It always refuses: every licence text is invalid, and it makes no key.
package com.a;

import java.util.Date;

import com.licensing.LicenseDetails;

/** The details of a licence (as com.licensing.LicenseDetails). */
public class d extends LicenseDetails {
    public d(String productName, String edition) {
        super(productName, edition);
    }

    /** registered to */
    public String d() {
        return getRegisteredTo();
    }

    /** product name */
    public String e() {
        return getProductName();
    }

    /** issue time in milliseconds */
    public long i() {
        return getIssueTime();
    }

    /** edition */
    public String n() {
        return getEdition();
    }

    /** days left to activate */
    public int c(Date now) {
        return getActivationDaysLeft(now);
    }
}
