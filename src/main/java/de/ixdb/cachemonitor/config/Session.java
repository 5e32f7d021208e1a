package de.ixdb.cachemonitor.config;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The open query tabs kept between runs: one Session per tab (connection, namespace, the tab's file
 * and the backup of its text), and one Session holding them all, written to
 * ~/.sqldl/sessions/session.xml with XMLEncoder.
 */
public class Session {

    private static final String SESSION_FILE = "session.xml";

    private String connectionName;
    private String namespace;
    private String filepath;
    private String backupFilePath;
    private int idx;
    private List<Session> sessions = new ArrayList<Session>();

    public Session() {
    }

    public Session(int idx) {
        this.idx = idx;
    }

    private static File getDirectory() {
        return new File(System.getProperty("user.home") + File.separator + ".sqldl" + File.separator + "sessions");
    }

    /** The saved sessions of the last run, or null when there are none. */
    public static Session load() throws IOException {
        File file = new File(getDirectory(), SESSION_FILE);
        if (!file.exists()) {
            return null;
        }
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
            return (Session) decoder.readObject();
        }
    }

    /** Deletes the saved sessions and the backups of the last run. */
    public static void delFiles() {
        File[] files = getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void save() throws IOException {
        File dir = getDirectory();
        dir.mkdirs();
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(dir, SESSION_FILE))))) {
            encoder.writeObject(this);
        }
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getBackupFilePath() {
        return backupFilePath;
    }

    public void setBackupFilePath(String backupFilePath) {
        this.backupFilePath = backupFilePath;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public void setSessions(List<Session> sessions) {
        this.sessions = sessions;
    }
}
