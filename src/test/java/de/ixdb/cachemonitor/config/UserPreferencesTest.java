/*
 * Saves a preferences file whose group tree holds one direct-connection server and one generic
 * JDBC server in a nested group, then loads the same file and compares the fields, derived URLs
 * and flags that come back. The first test also pins what a fresh file yields: one root group with
 * no servers. The second test feeds well-formed XML whose root is not a config and expects load to
 * refuse it with an IOException.
 */
package de.ixdb.cachemonitor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserPreferencesTest {

    @TempDir
    Path dir;

    @Test
    void configXmlRoundTripWithNestedGroupsAndBothKindsOfServer() throws Exception {
        File file = dir.resolve("config.xml").toFile();
        // The file does not exist yet; load gives a new preferences object bound to this path,
        // which the argument-less save later writes to.
        UserPreferences prefs = UserPreferences.load(file.getPath());
        assertEquals(1, prefs.getGroups().length, "a new config holds one empty group");
        assertEquals(0, prefs.getGroups()[0].getServers().length);

        Server cache = new Server();
        cache.setLogicalName("Local Cache");
        cache.setIP("127.0.0.1");
        cache.setPort("1972");
        cache.setDefaultNamespace("USER");
        cache.setWebserver("localhost");
        cache.setWebserverport("57772");
        cache.setDriverVersion("drv_2018");
        cache.setUseRemoteNamespaces(true);
        cache.setCheckNamespacesAvailability(true);
        cache.setCachingStrategy(Server.CachingStrategy.ENABLED);
        Server jdbc = new Server();
        jdbc.setLogicalName("Postgres");
        jdbc.setJDBCConnection(true);
        jdbc.setJdbcUrl("jdbc:postgresql://localhost/test");
        jdbc.setDriverPrefix("jdbc.postgresql");
        jdbc.getProperties().setProperty("ssl", "false");
        jdbc.addSubServerDriverPrefix("jdbc.h2");
        Group sub = new Group();
        sub.setGroupName("Sub");
        sub.addServer(jdbc);
        prefs.getGroups()[0].addServer(cache);
        prefs.getGroups()[0].addGroup(sub);
        prefs.save();

        // Loaded through the File overload, while the first load used the String path, so both
        // overloads are exercised.
        UserPreferences read = UserPreferences.load(file);
        Server cache2 = read.getServer("Local Cache");
        assertEquals("127.0.0.1", cache2.getIP());
        assertEquals("http://localhost:57772", cache2.getWebserverUrl());
        assertEquals("jdbc:Cache://127.0.0.1:1972", cache2.getUrl());
        assertTrue(cache2.useRemoteNamespaces() && cache2.checkNamespacesAvailability());
        assertEquals(Server.CachingStrategy.ENABLED, cache2.getCachingStrategy());
        // The hash code computed from the server's settings must be equal for the saved copy and
        // the loaded copy.
        assertEquals(cache.getHashCode(), cache2.getHashCode());
        assertFalse(cache2.isDirty(), "a loaded server is not dirty");

        Group sub2 = read.getGroups()[0].getGroups()[0];
        assertEquals("Sub", sub2.getGroupName());
        Server jdbc2 = sub2.getServers()[0];
        assertTrue(jdbc2.isJDBCConnection());
        assertEquals("jdbc:postgresql://localhost/test", jdbc2.getJdbcUrl());
        assertEquals("false", jdbc2.getProperties().getProperty("ssl"));
        assertTrue(jdbc2.getSubDriverPrefixes().containsKey("jdbc.h2"));
        // addSubServerDriverPrefix returns false when the prefix is already present, which here
        // came from the file.
        assertFalse(jdbc2.addSubServerDriverPrefix("jdbc.h2"), "a known prefix needs no reconnect");
    }

    @Test
    void loadRejectsAFileThatIsNoConfig() throws Exception {
        File other = dir.resolve("other.xml").toFile();
        Files.writeString(other.toPath(), "<notes>nothing</notes>");
        assertThrows(IOException.class, () -> UserPreferences.load(other));
    }
}
