package de.ixdb.cachemonitor.config;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.velvonia.gui.ServerNavigatorHandler;

/**
 * The server navigator's groups and servers, kept in config.xml (by default ~/.sqldl/config.xml)
 * with XMLEncoder / XMLDecoder.
 */
public class UserPreferences {

    /** The file these preferences were loaded from; save() writes back to it. */
    public transient File loadedFromFile;

    private Group[] groups = new Group[0];

    public UserPreferences() {
    }

    /**
     * Loads config.xml from the given path, or from ~/.sqldl/config.xml when the path is null. A
     * missing file is created with one empty top-level group.
     */
    public static UserPreferences load(String path) throws IOException {
        File file;
        if (path == null) {
            File dir = new File(System.getProperty("user.home"), ".sqldl");
            dir.mkdirs();
            file = new File(dir, "config.xml");
        } else {
            file = new File(path);
        }
        if (!file.exists()) {
            UserPreferences prefs = new UserPreferences();
            Group group = new Group();
            group.setGroupName("Servers");
            prefs.groups = new Group[] { group };
            prefs.loadedFromFile = file;
            prefs.save();
            return prefs;
        }
        return load(file);
    }

    /** Reads the given config.xml; fails when the file is not one. */
    public static UserPreferences load(File file) throws IOException {
        Object read;
        checkContents(file);
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null, (e) -> {
            throw new IllegalStateException(e);
        })) {
            read = decoder.readObject();
        } catch (RuntimeException e) {
            throw new IOException("Not a connection file: " + file, e);
        }
        if (!(read instanceof UserPreferences)) {
            throw new IOException("Not a connection file: " + file);
        }
        UserPreferences prefs = (UserPreferences) read;
        prefs.loadedFromFile = file;
        for (Server server : allServers(prefs.groups, new ArrayList<Server>())) {
            server.resetDirty();
        }
        return prefs;
    }

    /** Fails unless the file only holds what XMLEncoder writes for the beans of this package. */
    private static void checkContents(File file) throws IOException {
        if (!ServerNavigatorHandler.isServerXml(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
            throw new IOException("Not a connection file: " + file);
        }
    }

    public void save() throws IOException {
        save(loadedFromFile);
    }

    public void save(File file) throws IOException {
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            encoder.writeObject(this);
        }
    }

    public Group[] getGroups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups == null ? new Group[0] : groups;
    }

    /** The first server of any group with the given logical name, or null. */
    public Server getServer(String name) {
        for (Server server : allServers(groups, new ArrayList<Server>())) {
            if (server.getLogicalName() != null && server.getLogicalName().equals(name)) {
                return server;
            }
        }
        return null;
    }

    private static List<Server> allServers(Group[] groups, List<Server> list) {
        for (Group group : groups) {
            list.addAll(Arrays.asList(group.getServers()));
            allServers(group.getGroups(), list);
        }
        return list;
    }
}
