/*
 * Writes a TableSelectionModel holding two TableEntry rows to a temporary file with WriteToFile
 * and reads it back with LoadFromFile. It checks that order, name, type and the selected flag
 * survive the round trip.
 */
package de.ixdb.cachemonitor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableSelectionModelTest {

    @Test
    void selectionRoundTrip(@TempDir Path dir) throws Exception {
        TableSelectionModel model = new TableSelectionModel();
        TableEntry entry = new TableEntry("SQLUser.Person", "TABLE");
        entry.setSelected(true);
        model.selection.add(entry);
        // This entry keeps its default selected flag; after the read, only its type is checked.
        model.selection.add(new TableEntry("SQLUser.Orders", "VIEW"));
        File file = dir.resolve("export.selection").toFile();
        model.WriteToFile(file);

        TableSelectionModel read = TableSelectionModel.LoadFromFile(file);
        assertEquals(2, read.selection.size());
        // The casts are needed because selection's elements are not statically typed as
        // TableEntry.
        TableEntry first = (TableEntry) read.selection.get(0);
        assertEquals("SQLUser.Person", first.getName());
        assertEquals("TABLE", first.getType());
        assertTrue(first.isSelected());
        assertEquals("VIEW", ((TableEntry) read.selection.get(1)).getType());
    }
}
