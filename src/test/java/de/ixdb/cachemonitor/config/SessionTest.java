/*
 * Checks that per-tab Session objects, stored in a container Session, survive a save and load, and
 * that delFiles removes them again. user.home is pointed at a temporary directory for the run and
 * restored afterwards, because Session.load and save locate their files below that property.
 */
package de.ixdb.cachemonitor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionTest {

    @TempDir
    Path home;

    @Test
    void sessionsRoundTripAndDelete() throws Exception {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            // Starting from an empty home, load is expected to return null rather than an empty
            // session.
            assertNull(Session.load());
            List<Session> list = new ArrayList<Session>();
            for (int i = 1; i <= 2; i++) {
                Session tab = new Session(i);
                tab.setConnectionName("Server " + i);
                tab.setNamespace("USER");
                tab.setBackupFilePath("/tmp/new@" + i);
                list.add(tab);
            }
            list.get(0).setFilepath("/tmp/query.sql");
            Session session = new Session();
            session.setSessions(list);
            session.save();

            List<Session> read = Session.load().getSessions();
            assertEquals(2, read.size());
            assertEquals("Server 2", read.get(1).getConnectionName());
            assertEquals(2, read.get(1).getIdx());
            assertEquals("/tmp/query.sql", read.get(0).getFilepath());

            Session.delFiles();
            assertNull(Session.load());
            // The .sqldl/sessions directory must remain and only be emptied; if it were gone,
            // list() would return null and this call would fail.
            assertEquals(0, new File(home.toFile(), ".sqldl/sessions").list().length);
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests writing into a
            // deleted temporary directory.
            System.setProperty("user.home", oldHome);
        }
    }
}
