// Stand-in for the licence library under its obfuscated names (not served by any registry; its licence server cannot
// be had). It always refuses: every licence text is invalid, and it makes no key.
package com.a;

import com.licensing.ActivationMethod;
import com.licensing.ActivationStep;
import com.licensing.License;

/** A licence (as com.licensing.License): a() its status, c() its text, f() activation required, g() its details. */
public class c extends License {
    public c(String text, ActivationStep validationStatus, ActivationMethod activationResult, com.licensing.LicenseDetails details) {
        super(text, validationStatus, activationResult, details);
    }

    public g a() {
        switch (getValidationStatus()) {
        case VALID:
            return g.a;
        case INVALID_PRODUCT_ID:
            return g.b;
        case EXPIRED:
            return g.c;
        default:
            return g.d;
        }
    }

    public String c() {
        return text;
    }

    public boolean f() {
        return isActivationRequired();
    }

    public d g() {
        return (d) getDetails();
    }
}
