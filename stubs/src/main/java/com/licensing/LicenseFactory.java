// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

import java.util.Date;

/** Creates licences from their text (as LicenseValidator.validate); activate is LicenseValidator.activate. */
public final class LicenseFactory extends LicenseValidator {
    private LicenseFactory() {
    }

    public static License createLicense(String licenseText, String publicKey, String productId, String productEdition,
            String productVersion, Date currentDate, Date productReleaseDate) {
        return validate(licenseText, publicKey, productId, productEdition, productVersion, currentDate, productReleaseDate);
    }
}
