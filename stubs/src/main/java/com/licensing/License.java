// Stand-in for the licence library (not served by any registry; its licence server cannot be had). It always
// refuses: every licence text is invalid, activation and the trial never complete, and it makes no key.
package com.licensing;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** A licence as read from its text, with its validation status and the answer of its last activation. */
public class License {
    protected final String text;
    private final ActivationStep validationStatus;
    private final ActivationMethod activationResult;
    private final LicenseDetails details;

    protected License(String text, ActivationStep validationStatus, ActivationMethod activationResult, LicenseDetails details) {
        this.text = text;
        this.validationStatus = validationStatus;
        this.activationResult = activationResult;
        this.details = details;
    }

    public ActivationStep getValidationStatus() {
        return validationStatus;
    }

    public ActivationStep getActivationStep() {
        return validationStatus;
    }

    /** null until an activation was tried. */
    public ActivationMethod getActivationResult() {
        return activationResult;
    }

    public ActivationMethod getActivationMethod() {
        return activationResult;
    }

    public LicenseDetails getDetails() {
        return details;
    }

    /** Only a valid licence that is not yet activated needs an activation. */
    public boolean isActivationRequired() {
        return validationStatus == ActivationStep.VALID && activationResult != ActivationMethod.COMPLETED;
    }

    /** The text a user hands to the vendor for a manual activation: the licence and this machine. */
    public String getActivationRequest() {
        String request = (text == null ? "" : text.trim()) + "\n" + HardwareId.getId();
        return Base64.getMimeEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8));
    }
}
