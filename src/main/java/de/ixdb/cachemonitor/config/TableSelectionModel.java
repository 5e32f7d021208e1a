/*
 * Saves and restores the export wizard's ticked tables as an XMLEncoder document that holds only
 * the list itself. Loading decodes that list and puts it into a fresh model.
 */
package de.ixdb.cachemonitor.config;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables ticked in the export wizard (TableEntry objects), saved to and loaded from a
 * *.selection file with XMLEncoder / XMLDecoder.
 */
public class TableSelectionModel {

    public List selection = new ArrayList();

    public TableSelectionModel() {
    }

    public void WriteToFile(File file) throws IOException {
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            // Writes a copy as a plain ArrayList, whatever list was assigned to the public field.
            encoder.writeObject(new ArrayList(selection));
        }
    }

    public static TableSelectionModel LoadFromFile(File file) {
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
            TableSelectionModel model = new TableSelectionModel();
            model.selection = (List) decoder.readObject();
            return model;
        } catch (FileNotFoundException e) {
            // A missing file becomes an UncheckedIOException, so callers need no checked handling.
            throw new UncheckedIOException(e);
        }
    }
}
