/*
 * Points AppUpdater.checkForUpdate at file URIs in a temporary directory and checks its message
 * for a newer release, for an up-to-date release and for a location that can't be read.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Check for update: the location named by the setting update.url (here a local file). */
class AppUpdaterTest {

    @TempDir
    Path dir;

    @Test
    void reportsNewerReleaseUpToDateOrUnreachableLocation() throws Exception {
        Path file = dir.resolve("version.properties");
        Files.writeString(file, "version=3.14\nurl=http://localhost/download\n");
        assertTrue(AppUpdater.checkForUpdate(file.toUri().toString()).contains("Release 3.14 is available"));

        // 3.14 counting as newer while 3.9 does not can only hold if versions compare number by
        // number (14 after 9), not as decimals.
        Files.writeString(file, "version=3.9\n");
        assertTrue(AppUpdater.checkForUpdate(file.toUri().toString()).contains("is up to date"));

        assertTrue(AppUpdater.checkForUpdate(dir.resolve("missing").toUri().toString()).contains("can't be reached"));
    }
}
