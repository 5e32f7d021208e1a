// Stand-in for the licence library under its obfuscated names (not served by any registry; its licence server cannot
// be had). It always refuses: every licence text is invalid, and it makes no key.
package com.a;

/** Licence status: a valid, b another product, c expired, d invalid. */
public enum g {
    a, b, c, d
}
