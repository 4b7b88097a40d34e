/*
 * Robolectric tests that drive each newer screen end to end against a small fake device library.
 * setUp writes three JPEGs through DeviceMedia and indexes them with a scan before any screen
 * starts. Most screens are built from the intent their static start() produces, by way of
 * Screens.startedBy. Follow-on screens are built from shadowOf(previous).getNextStartedActivity(),
 * so the order of steps inside a test matters. Tests wait with DeviceMedia.await until adapters or
 * files reach an expected state, tap rows fetched by PhotoPickActivityTest.item, and then check
 * files on disk, the ImageDatabase, result intents or toasts.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.PhotoPickActivityTest.item;
import static com.prisario.gallery.activity.Screens.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.core.GroupAdapter;
import com.prisario.gallery.core.MediaSearch;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.core.SearchResultAdapter;
import com.prisario.gallery.core.TrashAdapter;
import com.prisario.gallery.core.TrashStore;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.ImageActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * The newer screens, each started with the intent its start() builds, on three photos: two in
 * Pictures/Trip (alike) and one in DCIM/Camera.
 */
@RunWith(RobolectricTestRunner.class)
public class NewerScreensTest {

    /**
     * Only t1 and the camera photo are kept. Tests that need t2 rebuild its File from trip1's
     * folder.
     */
    private File trip1, camera;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        // The EXIF times are one hour apart on the same day, so t1 and t2 share a day section with
        // t2 newer. That fixes the row orders the tests count on: today's c1 first, then t2, then
        // t1.
        trip1 = DeviceMedia.jpeg("Pictures/Trip/t1.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Trip/t2.jpg", "2021:07:14 11:00:00", null, null);
        // The camera photo differs: a bright left half (and no EXIF date: it is today's).
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        // This fills the left 16 of the 32 columns, so c1's picture differs from the two trip
        // photos. The similar-photo test relies on that to keep c1 out of the group.
        image.getGraphics().fillRect(0, 0, 16, 24);
        camera = DeviceMedia.jpeg("DCIM/Camera/c1.jpg", image, null, null, null);
        // The scan runs only after all three files exist, so every test starts with all three
        // indexed. The video test scans again after adding a clip.
        DeviceMedia.scan(3);
    }

    /**
     * This is a linear search of the bucket groups by bucket name. Throwing an AssertionError with
     * the name makes a missing folder fail the test by name instead of passing null on.
     */
    private static GroupEntity folder(String name) {
        for (GroupEntity group : (List<GroupEntity>) ImageDatabase.getInstance().queryBucketGroups()) {
            if (name.equals(group.getBucketName())) {
                return group;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aSearchForAFolderNameFindsTheFolderAndItsPhotos() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("trip");
        SearchResultAdapter results = (SearchResultAdapter) ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter();
        // Both counts are polled together, so the total of five rows is checked only once the
        // album section and the photo section have both filled.
        DeviceMedia.await(() -> results.getImageCount() == 2 && results.getGroupCount() == 1);
        // A header and the album, a header and the two photos.
        assertEquals(5, results.getItemCount());
        // Position 0 is the album header, so position 1 is the Trip album row.
        assertTrue(results.isGroupItem(1));
        // A submitted search goes into the history.
        ((EditText) search.findViewById(R.id.search_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs the work posted by the editor action before the history is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("trip"), MediaSearch.getSearchHistory());
    }

    @Test
    public void trashedPhotosAreDeletedForGoodOrRestoredToTheirFolder() throws Exception {
        File trip2 = new File(trip1.getParentFile(), "t2.jpg");
        // Both files are expected to leave their folder and the index, leaving only the camera
        // photo counted.
        assertTrue(TrashStore.moveToTrash(List.of(photo(trip1), photo(trip2))));
        assertFalse(trip1.exists() || trip2.exists());
        assertEquals(1, ImageDatabase.getInstance().countImages());
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class, startedBy(TrashActivity::start)).setup().get();
        RecyclerView grid = trash.findViewById(R.id.recyclerview);
        TrashAdapter bin = (TrashAdapter) grid.getAdapter();
        // The auto-clear label must equal the app's format string filled with 30.
        assertEquals(trash.getString(R.string.trash_auto_clear_msg_s, 30),
                ((TextView) trash.findViewById(R.id.trash_auto_clear_tag)).getText().toString());

        // Newest trashed first: t2 opens in the bin's viewer and is deleted from there.
        item(grid, 2, 0).performClick();
        // The bin's viewer is built from the intent the trash screen started when its row was
        // tapped.
        PhotoPreviewTrashActivity viewer = Robolectric.buildActivity(PhotoPreviewTrashActivity.class,
                shadowOf(trash).getNextStartedActivity()).setup().get();
        viewer.onMenuItemClick(MenuItem2.create(R.string.permanently_delete), null);
        // Permanent deletion happens only after the OK button of the confirmation dialog is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        ViewPager pager = viewer.findViewById(R.id.preview_view_pager);
        // The deletion completes asynchronously. The pager and the bin's adapter must both drop to
        // one item before the trash directory is inspected.
        DeviceMedia.await(() -> pager.getAdapter().getCount() == 1 && bin.getItemCount() == 1);
        // One .jpg file is left in the trash directory: t1, which the restore below brings back.
        assertEquals(1, TrashStore.getTrashDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);

        // Restore is given no selection here. The test expects t1 back in Trip, the index back at
        // two photos and the bin empty, while the deleted t2 stays gone.
        trash.onMenuItemClick(MenuItem2.create(R.string.main_restore), null);
        DeviceMedia.await(() -> trip1.exists() && ImageDatabase.getInstance().countImages() == 2 && bin.getItemCount() == 0);
        assertFalse(trip2.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoIdenticalPhotosComeOutAsOneSimilarGroup() throws Exception {
        SimilarPhotoScanActivity scanner = Robolectric.buildActivity(SimilarPhotoScanActivity.class).setup().get();
        // The scan screen finishes itself once it is done and starts the results screen, which is
        // picked up next.
        DeviceMedia.await(scanner::isFinishing);
        SimilarPhotoActivity similar = Robolectric.buildActivity(SimilarPhotoActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        ImageGroupAdapter groups = (ImageGroupAdapter) ((RecyclerView) similar.findViewById(R.id.recyclerview)).getAdapter();
        // Exactly one section is expected, holding the two alike Trip photos.
        DeviceMedia.await(() -> groups.getSectionCount() == 1);
        assertEquals(2, groups.getAllImages().size());
        // The camera photo is looked up through its own folder so that it is compared as an
        // indexed entity. contains() then checks that it is in no group.
        assertFalse(groups.getAllImages().contains(ImageDatabase.getInstance().queryImagesByBucket(List.of(folder("Camera"))).get(0)));
        // The screen stays selecting while groups remain.
        assertTrue(groups.getSelection().getSelectionMode());
    }

    @Test
    public void aPickReturnsTheTappedPhotoOrOneFromAnAlbum() throws Exception {
        // Storage permission is granted before the picker opens. The test further down covers
        // opening the picker before the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        assertEquals(PickPhotoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
        RecyclerView photos = picker.findViewById(R.id.recyclerview);
        // Two days: today (c1), 14 July (t2, t1).
        item(photos, 5, 1).performClick();
        // Row 1 is c1 under today's header. Tapping it answers the pick directly with RESULT_OK
        // and the file's Uri.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(camera), shadowOf(picker).getResultIntent().getData());

        picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
        // The albums page is the view pager's second child. getChildAt(1) counts on both pages
        // being attached after setup.
        RecyclerView albums = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.main_viewpager)).getChildAt(1).findViewById(R.id.recyclerview);
        // The places entry, Camera, Trip.
        item(albums, 3, 2).performClick();
        // A tap on an album does not return a result. It starts PickImageActivity, whose intent is
        // kept so its result can be fed back.
        Intent open = shadowOf(picker).getNextStartedActivity();
        PickImageActivity album = Robolectric.buildActivity(PickImageActivity.class, open).setup().get();
        // One day: its header, then t2 and t1.
        item(album.findViewById(R.id.recyclerview), 3, 2).performClick();
        assertEquals(Uri.fromFile(trip1), shadowOf(album).getResultIntent().getData());
        // Robolectric does not deliver one activity's result to another by itself, so the album's
        // result intent is handed to the picker here. The picker is expected to pass it on as its
        // own result and finish.
        shadowOf(picker).receiveResult(open, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(Uri.fromFile(trip1), shadowOf(picker).getResultIntent().getData());
        assertTrue(picker.isFinishing());

        // The places entry lists the places; a place lists its photos.
        List<ImageEntity> images = ImageDatabase.getInstance().queryAllImages();
        for (ImageEntity image : images) {
            // Trip photos get the title Nice and the camera photo Zermatt. updateImages writes
            // these back, so a freshly built picker lists two places.
            image.setTitle(image.getBucketName().equals("Trip") ? "Nice" : "Zermatt");
        }
        ImageDatabase.getInstance().updateImages(images);
        picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
        albums = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.main_viewpager)).getChildAt(1).findViewById(R.id.recyclerview);
        // Position 0 on the albums page is the places entry.
        item(albums, 3, 0).performClick();
        PickAddressAlbumActivity places = Robolectric.buildActivity(PickAddressAlbumActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // There are two place rows; row 0 must be Nice, as the title check below confirms.
        item(places.findViewById(R.id.recyclerview), 2, 0).performClick();
        album = Robolectric.buildActivity(PickImageActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        assertEquals("Nice", album.getSupportActionBar().getTitle().toString());
        // The returned row is unused. The call only waits until Nice's album holds three rows (a
        // day header and two photos) and has laid out position 1.
        item(album.findViewById(R.id.recyclerview), 3, 1);
    }

    @Test
    public void thePickerOpenedBeforeTheGrantFillsItsPhotosOnceTheScanIsDone() throws Exception {
        // t3 is written but not scanned, so it stays out of the index until the grant triggers a
        // scan.
        DeviceMedia.jpeg("Pictures/Trip/t3.jpg", "2021:07:14 12:00:00", null, null);
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, new Intent(Intent.ACTION_PICK).setType("image/*")).setup().get();
        RecyclerView photos = picker.findViewById(R.id.recyclerview);
        // Two days: today (c1), 14 July (t2, t1); t3 is not indexed yet.
        item(photos, 5, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // Robolectric's grantPermissions does not call the activity back, so the permission result
        // is delivered by hand with the request the picker made.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Six rows are expected: t3 has joined the 14 July section after the scan that follows the
        // grant.
        item(photos, 6, 0);
    }

    @Test
    public void videosFollowTheScanAndTheGridSizeAndOneOpensInThePlayer() throws Exception {
        VideoAlbumActivity videos = Robolectric.buildActivity(VideoAlbumActivity.class, startedBy(VideoAlbumActivity::start)).setup().get();
        RecyclerView grid = videos.findViewById(R.id.recyclerview);
        File clip = new File(trip1.getParentFile(), "clip.mp4");
        // The clip is 60 KiB of zero bytes with an .mp4 name.
        java.nio.file.Files.write(clip.toPath(), new byte[60 * 1024]);
        // The scan runs while the video screen is already open, so the grid must pick up the clip
        // from the scan.
        DeviceMedia.scan(4);
        // The folder's title, then its video.
        item(grid, 2, 1);
        videos.onMenuItemClick(MenuItem2.create(R.string.view_size_small), null);
        // The small view size sets the grid to 6 columns.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ImageActions.openVideo(videos, clip.getPath());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        // The player's title shows the clip's file name, and the player must not close itself on
        // this file.
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.title_play)).getText().toString());
        assertFalse(player.isFinishing());
    }

    @Test
    public void sharingCountsTheItemsTappedInAndOut() throws Exception {
        List<ImageEntity> images = ImageDatabase.getInstance().queryAllImages();
        // All three indexed images are passed in, so the title counts three selected.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, startedBy(host -> ShareActivity.start(host, images, null))).setup().get();
        assertEquals(share.getString(R.string.share_selected_count, 3), share.getSupportActionBar().getTitle().toString());
        RecyclerView strip = share.findViewById(R.id.image_recyclerview);
        // Tapping the first item in the strip deselects it, and the title count drops from three
        // to two.
        item(strip, 3, 0).performClick();
        assertEquals(share.getString(R.string.share_selected_count, 2), share.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void detailsOfAnAlbumAndOfOneItem() throws Exception {
        DetailAlbumActivity album = Robolectric.buildActivity(DetailAlbumActivity.class,
                startedBy(host -> DetailAlbumActivity.start(host, folder("Trip"), true))).setup().get();
        assertEquals("Trip", ((TextView) album.findViewById(R.id.detail_name)).getText().toString());
        // The path field shows the folder's directory, which is trip1's parent.
        assertEquals(trip1.getParent(), ((TextView) album.findViewById(R.id.detail_path)).getText().toString());

        // The first image from queryAllImages is used, whichever it is. The check below compares
        // only its file name.
        ImageEntity photo = (ImageEntity) ImageDatabase.getInstance().queryAllImages().get(0);
        DetailIntentActivity one = Robolectric.buildActivity(DetailIntentActivity.class,
                startedBy(host -> DetailIntentActivity.start(host, photo))).setup().get();
        assertEquals(new File(photo.getPath()).getName(), ((TextView) one.findViewById(R.id.detail_name)).getText().toString());
    }

    @Test
    public void anAlbumSwitchedOffLeavesTheLibraryUntilSwitchedBackOn() throws Exception {
        ExcludeAlbumActivity exclude = Robolectric.buildActivity(ExcludeAlbumActivity.class, startedBy(ExcludeAlbumActivity::start)).setup().get();
        RecyclerView list = exclude.findViewById(R.id.recyclerview);
        // Camera, Trip, then the divider.
        item(list, 3, 1).findViewById(R.id.exclude_switch).performClick();
        // Switching Trip off must drop its two photos from the index, leaving one.
        DeviceMedia.await(() -> ImageDatabase.getInstance().countImages() == 1);

        // A fresh screen is built to see the reordered list, with the switched-off album moved
        // below the divider.
        exclude = Robolectric.buildActivity(ExcludeAlbumActivity.class, startedBy(ExcludeAlbumActivity::start)).setup().get();
        list = exclude.findViewById(R.id.recyclerview);
        // Camera, the divider, then the switched-off Trip.
        assertFalse(item(list, 3, 2).findViewById(R.id.exclude_switch).isSelected());
        // The holder at position 2 was already laid out by the item call above, so it can be
        // fetched directly.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.exclude_switch).performClick();
        // Switching Trip back on restores the full count of three.
        DeviceMedia.await(() -> ImageDatabase.getInstance().countImages() == 3);
    }

    /**
     * Finds the indexed entity whose path equals the file's path exactly, and fails the test when
     * none does.
     */
    private static ImageEntity photo(File file) {
        for (ImageEntity image : (List<ImageEntity>) ImageDatabase.getInstance().queryAllImages()) {
            if (image.getPath().equals(file.getPath())) {
                return image;
            }
        }
        throw new AssertionError(file);
    }

    @Test
    public void photosAddedOrMovedEndInTheChosenAlbum() throws Exception {
        AddSelectPictureActivity add = Robolectric.buildActivity(AddSelectPictureActivity.class,
                startedBy(host -> AddSelectPictureActivity.start(host, folder("Camera"), 0))).setup().get();
        // The photos page is the pager's first child and is itself the RecyclerView.
        RecyclerView photos = (RecyclerView) ((ViewGroup) add.findViewById(R.id.main_viewpager)).getChildAt(0);
        // Today: c1; 14 July: t2, t1.
        item(photos, 5, 4).findViewById(R.id.item_image_select).performClick();
        // Completing must move t1 into Camera. The test awaits both the new file and the old one's
        // removal because the move is asynchronous.
        add.findViewById(R.id.image_to_complete).performClick();
        DeviceMedia.await(() -> new File(camera.getParentFile(), "t1.jpg").exists() && !trip1.exists());

        // c1 is looked up again by path so the move screen gets the indexed entity.
        List<ImageEntity> moved = List.of(photo(camera));
        MoveToAlbumActivity move = Robolectric.buildActivity(MoveToAlbumActivity.class,
                startedBy(host -> MoveToAlbumActivity.start(host, moved))).setup().get();
        // The new-album row, Camera (where the photo is), Trip. A blank new name is refused.
        item(move.findViewById(R.id.recyclerview), 3, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.newalbum_edit)).setText("  ");
        // The name is only spaces. The dialog must stay open and a toast must ask for an album
        // name.
        dialog.findViewById(R.id.newalbum_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(move.getString(R.string.new_album_name), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        // Row 2 is Trip, so c1 must end up in Trip's folder and leave Camera.
        item(move.findViewById(R.id.recyclerview), 3, 2).performClick();
        DeviceMedia.await(() -> new File(trip1.getParentFile(), "c1.jpg").exists() && !camera.exists());
    }
}
