// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

/** The validation status of a licence. */
public enum ActivationStep {
    VALID, INVALID, EXPIRED, MAINTENANCE_EXPIRED, SYSTEM_DATE_INCORRECT, INVALID_HARDWARE_ID, INVALID_PRODUCT_ID,
    INVALID_PRODUCT_EDITION, INVALID_PRODUCT_VERSION, NONE
}
