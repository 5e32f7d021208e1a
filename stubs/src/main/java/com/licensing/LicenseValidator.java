// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

import java.util.Date;

/** Reads licence texts and activates licences with the licence server. */
public class LicenseValidator {
    protected LicenseValidator() {
    }

    public static License validate(String licenseText, String publicKey, String productId, String productEdition,
            String productVersion, Date currentDate, Date productReleaseDate) {
        return com.a.e.a(licenseText, publicKey, productId, productEdition, productVersion, currentDate, productReleaseDate);
    }

    /**
     * Asks the licence server to activate the licence. The stand-in server knows no licence, so it
     * answers LICENSE_NOT_FOUND and the licence stays as it was.
     */
    public static License activate(License license) {
        String text = license == null ? null : license.text;
        ActivationStep status = license == null ? ActivationStep.INVALID : license.getValidationStatus();
        LicenseDetails details = license == null ? new com.a.d(null, null) : license.getDetails();
        return new com.a.c(text, status, ActivationMethod.LICENSE_NOT_FOUND, details);
    }
}
