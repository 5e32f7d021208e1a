// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

/** The answer of the licence server to an activation. */
public enum ActivationMethod {
    COMPLETED, ALREADY_ACTIVATED, MAX_ACTIVATIONS_REACHED, CONNECTION_ERROR, LICENSE_NOT_FOUND, VALID
}
