/*
 * Stand-in for MIDP's RecordStore: a store is a folder under the activity's files directory, a
 * record a file in it named by its id (ids start at 1 and are not reused).
 */
package javax.microedition.rms;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.CwaActivity;

public class RecordStore {
    private final File dir;

    private RecordStore(File dir) {
        this.dir = dir;
    }

    private static File folder(String name) {
        return new File(CwaActivity.current.getFilesDir(), "rms-" + name);
    }

    public static RecordStore openRecordStore(String name, boolean create)
            throws RecordStoreException {
        File dir = folder(name);
        if (!dir.isDirectory() && !(create && dir.mkdirs()))
            throw new RecordStoreException("cannot open record store " + name);
        return new RecordStore(dir);
    }

    public static void deleteRecordStore(String name) throws RecordStoreException {
        File dir = folder(name);
        File[] records = dir.listFiles();
        if (records == null)
            throw new RecordStoreException("no record store " + name);
        for (File r : records)
            r.delete();
        dir.delete();
    }

    public int getNumRecords() {
        return dir.list().length;
    }

    public byte[] getRecord(int id) throws RecordStoreException {
        try {
            return Files.readAllBytes(new File(dir, String.valueOf(id)).toPath());
        } catch (IOException e) {
            // A missing id gives a plain RecordStoreException here, unlike MIDP, which throws
            // InvalidRecordIDException.
            throw new RecordStoreException("no record " + id);
        }
    }

    private void write(int id, byte[] data, int offset, int length) throws RecordStoreException {
        try {
            // Null data throws here, while MIDP accepts null for an empty record.
            Files.write(new File(dir, String.valueOf(id)).toPath(),
                    Arrays.copyOfRange(data, offset, offset + length));
        } catch (IOException e) {
            throw new RecordStoreException("cannot write record " + id);
        }
    }

    public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
        int id = 1;
        for (String r : dir.list())
            id = Math.max(id, Integer.parseInt(r) + 1);
        write(id, data, offset, length);
        return id;
    }

    public void setRecord(int id, byte[] data, int offset, int length)
            throws RecordStoreException {
        if (!new File(dir, String.valueOf(id)).isFile())
            throw new RecordStoreException("no record " + id);
        write(id, data, offset, length);
    }

    /**
     * This stub keeps no count of opens, unlike MIDP, which closes a store only after each open
     * has been matched by a close.
     */
    public void closeRecordStore() {
    }
}
