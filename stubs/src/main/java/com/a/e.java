// Stand-in for the licence library under its obfuscated names (not served by any registry; its licence server cannot
// be had). It always refuses: every licence text is invalid, and it makes no key.
package com.a;

import java.util.Date;

import com.licensing.ActivationStep;

/** Reads a licence text for a product. */
public final class e {
    private e() {
    }

    /**
     * A licence is accepted only with a signature made by the vendor key that belongs to the public
     * key given; this stand-in has no way to check one, so every text parses to an invalid licence.
     */
    public static c a(String licenseText, String publicKey, String productId, String productEdition, String productVersion,
            Date currentDate, Date productReleaseDate) {
        return new c(licenseText, ActivationStep.INVALID, null, new d(productId, productEdition));
    }
}
