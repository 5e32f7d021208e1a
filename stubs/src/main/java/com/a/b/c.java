// Stand-in for the licence library under its obfuscated names (not served by any registry; its licence server cannot
// be had). It always refuses: every licence text is invalid, and it makes no key.
package com.a.b;

import java.io.IOException;

import com.licensing.util.LicenseFileUtils;

/** Reads licence files (as com.licensing.util.LicenseFileUtils). */
public final class c {
    private c() {
    }

    public static String a(String path) throws IOException {
        return LicenseFileUtils.readFile(path);
    }
}
