package com.prisario.file.storage;

import com.prisario.file.model.FileRecord;
import com.prisario.file.task.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The records of hidden files, kept in the file TaskManager.hiddenFileName inside
 * TaskManager.hiddenDirPath, so they survive a restart. Every call reads or writes that file.
 * read and write also serve another store's file of records (the recycle bin's).
 */
public final class FileRecordStore {

    private static File getStoreFile() {
        return new File(TaskManager.hiddenDirPath, TaskManager.hiddenFileName);
    }

    /**
     * All records, or with existingOnly only those whose file is still there. An unreadable store
     * gives an empty list.
     */
    public static synchronized List<FileRecord> getRecords(boolean existingOnly) {
        List<FileRecord> records = read(getStoreFile());
        if (existingOnly) {
            Iterator<FileRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                if (!new File(iterator.next().path).exists()) {
                    iterator.remove();
                }
            }
        }
        return records;
    }

    /**
     * Replaces the stored records with these; false when the store can't be written.
     */
    public static synchronized boolean saveRecords(List<FileRecord> records) {
        return write(getStoreFile(), records);
    }

    /**
     * The records kept in the file; none when it is missing or unreadable. The caller holds its
     * store's lock.
     */
    public static List<FileRecord> read(File file) {
        List<FileRecord> records = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                records.addAll((List<FileRecord>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Replaces the file's records with these; false when it can't be written.
     */
    public static boolean write(File file, List<FileRecord> records) {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(records));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the changed records over the stored ones with the same path; the others stay.
     */
    public static synchronized boolean updateRecords(List<FileRecord> changed) {
        List<FileRecord> records = getRecords(false);
        if (records.isEmpty()) {
            // Nothing stored to update; an unreadable store is left untouched.
            return true;
        }
        for (int i = 0; i < records.size(); i++) {
            for (FileRecord record : changed) {
                if (record.path.equals(records.get(i).path)) {
                    records.set(i, record);
                }
            }
        }
        return saveRecords(records);
    }
}
