/*
 * Runs each file job of TaskManager on real files in Robolectric's external storage, with a media
 * content provider registered under "media", and checks both the files and their media rows. Each
 * job hands the list of source paths that succeeded to onResult; await runs the main looper until
 * that list arrives, so an empty list means the job failed. The hidden folder and hidden-file name
 * are set in setUp before any job runs.
 */
package com.prisario.file.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.prisario.file.cache.MediaLibrary;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.model.FileItem;
import com.prisario.file.model.FileRecord;
import com.prisario.file.model.MediaFileTask;
import com.prisario.file.model.VideoFileItem;
import com.prisario.file.storage.AccreditManager;
import com.prisario.file.storage.FileRecordStore;
import com.prisario.file.storage.FileUtils;
import com.prisario.gallery.database.DeviceMedia;

import host.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The jobs as ImageActions starts them: through TaskManager with a DialogLauncher, on real files
 * in the device storage.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private File dcim;
    /**
     * Stays null until a job reports; await waits for it to be non-null, so it must be reset
     * before a second job in the same test.
     */
    private List result;

    @Before
    public void setUp() {
        // The device's media provider: the MediaStore stand-in over the files on the device storage.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Init comes before the hidden path and name are set, and all three happen before any job
        // of the test.
        TaskManager.getInstance().init(RuntimeEnvironment.getApplication());
        File root = Environment.getExternalStorageDirectory();
        TaskManager.setHiddenDirPath(new File(root, "GalleryMenu/Hide_File").getPath());
        TaskManager.setHiddenFileName(".hide_image");
        dcim = new File(root, "DCIM/Camera");
        // DCIM/Camera is created fresh for every test as the source folder.
        dcim.mkdirs();
    }

    @Test
    public void renameKeepsTheExtensionAndTheRow() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        long id = row(photo).id;
        FileItem item = new FileItem();
        item.path = photo.getPath();
        // The new name has no extension; the job keeps the old one, so "a.jpg" becomes "b.jpg".
        item.newName = "b";
        TaskManager.getInstance().runRename(item, this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(photo.getPath()), await());
        assertFalse(photo.exists());
        File renamed = new File(dcim, "b.jpg");
        assertEquals("photo", read(renamed));
        // The renamed file keeps the id of the row it had, so the row is updated rather than
        // replaced.
        assertEquals(id, row(renamed).id);
    }

    @Test
    public void moveCreatesTheAlbumAndTakesTheRow() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        long id = row(photo).id;
        File album = new File(dcim.getParentFile(), "Album");
        // The target album does not exist yet; with a MediaFileTask item runCopy creates it, moves
        // the file there and the row keeps its id.
        TaskManager.getInstance().runCopy(items(new MediaFileTask(), photo, album), this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(photo.getPath()), await());
        assertFalse(photo.exists());
        File moved = new File(album, "a.jpg");
        assertEquals("photo", read(moved));
        assertEquals(id, row(moved).id);
    }

    @Test
    public void copyNumbersANameTheAlbumHoldsAndCopiesTheRow() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        photo.setLastModified(1000000000L);
        File album = new File(dcim.getParentFile(), "Album");
        // The album already holds an "a.jpg" with other content, which must stay untouched.
        write(new File(album, "a.jpg"), "other");
        TaskManager.getInstance().runMove(items(new VideoFileItem(), photo, album), this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(photo.getPath()), await());
        assertEquals("photo", read(photo));
        assertEquals("other", read(new File(album, "a.jpg")));
        // The copy is numbered "a_1.jpg" beside the existing name, and the source stays in place.
        File copy = new File(album, "a_1.jpg");
        assertEquals("photo", read(copy));
        // The copy's row has the same date taken as the source's row, although the source was
        // given an old modification time, so the date comes from the source and not from the time
        // of copying.
        assertEquals(row(photo).dateTaken, row(copy).dateTaken);
    }

    @Test
    public void moveIntoItsOwnFolderFails() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        // The target is the folder the photo already lies in: nothing succeeds, and the folder
        // still holds only "a.jpg", with no numbered copy.
        TaskManager.getInstance().runCopy(items(new MediaFileTask(), photo, dcim), this::onResult, new DialogLauncher());
        assertTrue(await().isEmpty());
        assertEquals(Collections.singletonList("a.jpg"), Arrays.asList(dcim.list()));
    }

    @Test
    public void deleteDropsTheRowAndTheEmptiedFolder() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        long id = row(photo).id;
        // A delete has no target, so the item's target path stays null.
        TaskManager.getInstance().runDelete(items(new VideoFileItem(), photo, null), this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(photo.getPath()), await());
        // The emptied Camera folder is removed with its last file.
        assertFalse(dcim.exists());
        // The id is looked up directly, since the path of the deleted file can no longer be
        // queried.
        assertFalse(hasRow(id));
    }

    @Test
    public void missingSourceFails() throws Exception {
        FileItem item = new FileItem();
        // The file was never written, so the rename reports an empty success list.
        item.path = new File(dcim, "gone.jpg").getPath();
        item.newName = "b";
        TaskManager.getInstance().runRename(item, this::onResult, new DialogLauncher());
        assertTrue(await().isEmpty());
    }

    @Test
    public void hideKeepsARecordAndRestoreBringsTheRowBack() throws Exception {
        File photo = write(new File(dcim, "a.jpg"), "photo");
        long id = row(photo).id;
        FileItem hide = new MediaFileTask();
        hide.path = photo.getPath();
        hide.hidden = true;
        // runCompress with hidden set hides the file; the same call with an item that does not set
        // hidden, below, restores it.
        TaskManager.getInstance().runCompress(Collections.singletonList(hide), this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(photo.getPath()), await());
        // The hidden copy lies in the same folder under the name FileUtils.getFileName gives for
        // hiding.
        File hidden = new File(dcim, FileUtils.getFileName("a.jpg", true));
        assertEquals("photo", read(hidden));
        assertFalse(photo.exists());
        // Hiding drops the media row; the record keeps the hidden path, the old row id and a type
        // of 1.
        assertFalse(hasRow(id));
        List<FileRecord> records = TaskManager.listHiddenFiles();
        assertEquals(1, records.size());
        assertEquals(hidden.getPath(), records.get(0).path);
        assertEquals(id, records.get(0).id);
        assertEquals(1, records.get(0).type);

        FileItem restore = new MediaFileTask();
        restore.path = hidden.getPath();
        result = null;
        TaskManager.getInstance().runCompress(Collections.singletonList(restore), this::onResult, new DialogLauncher());
        assertEquals(Collections.singletonList(hidden.getPath()), await());
        assertEquals("photo", read(photo));
        // After the restore the record list of FileRecordStore is empty, and the photo has a media
        // row again whose title is its name without the extension.
        assertTrue(FileRecordStore.getRecords(false).isEmpty());
        assertEquals("a", row(photo).title);
    }

    @Test
    public void sdCardItemWaitsForTheGrantScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second storage root, which Robolectric serves beside the device storage.
        File sd = new File(FileUtils.getStoragePaths(app).get(1));
        FileItem item = new FileItem();
        item.path = new File(sd, "DCIM/gone.jpg").getPath();
        item.newName = "b";
        TaskManager.getInstance().runRename(item, this::onResult, new DialogLauncher());
        Intent[] intent = new Intent[1];
        // Progress dialog starts may come first and are skipped; the wait ends at the first other
        // activity start.
        DeviceMedia.await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null
                && !intent[0].getComponent().getClassName().endsWith("Progress"));
        assertEquals(ActivityAccredit.class.getName(), intent[0].getComponent().getClassName());
        ActivityAccredit activity = Robolectric.buildActivity(ActivityAccredit.class, intent[0]).setup().get();
        // OK starts the document tree picker for a result.
        activity.findViewById(R.id.file_ok).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A tree URI for the root of volume "1234-5678", given back as the picker's answer.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(activity.isFinishing());
        // The screen closes after the answer, and the kept volume path is the tree id as encoded
        // in the URI, with ":" as "%3A".
        assertEquals("1234-5678%3A", AccreditManager.getInstance().getVolumePath());
        // Resumed, the runner retries the item through document access, where it is missing too.
        assertTrue(await().isEmpty());
    }

    /**
     * The file's MediaStore row; the stand-in indexes the storage first.
     */
    private static FileRecord row(File file) {
        // Looks the file up by its path, passed twice to queryFile.
        return MediaLibrary.getInstance().queryFile(file.getPath(), file.getPath());
    }

    /**
     * Looks the row up by id, which the stand-in answers without indexing the storage.
     */
    private static boolean hasRow(long id) {
        // Queries the images URI for that single id; a count above zero means the row still
        // exists, and the cursor is closed before returning.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContentUris.withAppendedId(MediaLibrary.IMAGES_URI, id), null, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Fills the given item with the source and target paths, null target for a delete, and wraps
     * it in a one-element list as the run methods take it.
     */
    private static List items(FileItem item, File source, File target) {
        item.path = source.getPath();
        item.targetPath = target != null ? target.getPath() : null;
        return Collections.singletonList(item);
    }

    /**
     * The job's completion: the paths that succeeded, stored for await to pick up.
     */
    private void onResult(List succeeded) {
        result = succeeded;
    }

    /**
     * Runs the main looper until the runner's completion arrives on it.
     */
    private List await() throws InterruptedException {
        DeviceMedia.await(() -> result != null);
        return result;
    }

    /**
     * Creates missing parent folders first; text is written with the default charset, which read
     * uses as well, so contents compare as strings.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
