/*
 * Runs the album screens end to end under Robolectric, starting from the Albums page of
 * MainActivity. setUp writes five dated JPEGs into two folders, rescans, and waits until the album
 * adapter lists both folders. Each test reaches the next screen the way a user would: it clicks a
 * view, takes the Intent that the shadow of the current activity recorded, and builds the next
 * activity from it. The fields main and albums are shared with the helpers openAlbum and counts,
 * so setUp must run first. Results that arrive later are polled with DeviceMedia.await instead of
 * being asserted at once.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.GalleryPaths;
import com.prisario.gallery.privacy.TextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album screens as the Albums page reaches them, with three photos in Pictures/Beach and two
 * in Pictures/Alps.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    /**
     * Kept so tests can check that these exact files vanish or stay after a move, copy or hide.
     * The Alps files are only ever counted.
     */
    private File beach1, beach2, beach3;
    private MainActivity main;
    /**
     * Adapter of the Albums page list. Each item is a GroupEntity for one folder, read by
     * openAlbum and counts.
     */
    private AlbumAdapter albums;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.install();
        // Type 1 is the page that MainActivity shows as Albums, which is the value the side menu
        // stores in MainActivityTest.
        AppSettings.getInstance().setType(1);
        // The dates set the order. b1 (14th, 10:30) is newest, b2 is earlier the same day, and b3
        // is on the 12th. Newest first with a header per day, the Beach album is header, b1, b2,
        // header, b3, so positions 1 and 2 are b1 and b2.
        beach1 = DeviceMedia.jpeg("Pictures/Beach/b1.jpg", "2021:07:14 10:30:00", null, null);
        beach2 = DeviceMedia.jpeg("Pictures/Beach/b2.jpg", "2021:07:14 09:00:00", null, null);
        beach3 = DeviceMedia.jpeg("Pictures/Beach/b3.jpg", "2021:07:12 18:00:00", null, null);
        // Alps gets two photos on two June days; only the count of 2 matters later.
        DeviceMedia.jpeg("Pictures/Alps/a1.jpg", "2021:06:01 12:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Alps/a2.jpg", "2021:06:02 12:00:00", null, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan runs after the activity exists, and the adapter fills later, hence the await
        // below.
        MediaScanner.getInstance().rescanMedia();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        albums = (AlbumAdapter) list.getAdapter();
        // getItems may still be null before the first load, so null is checked before the size.
        // Size 2 means Beach and Alps.
        DeviceMedia.await(() -> albums.getItems() != null && albums.getItems().size() == 2);
    }

    @Test
    public void aFolderAlbumShowsItsPhotos() throws Exception {
        AlbumImageActivity album = openAlbum("Beach");
        assertEquals("Beach", album.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, album.recyclerView.getVisibility());
        // Two days: a header each, then their photos.
        assertEquals(5, album.adapter.getItemCount());
        // Index 0 of the images is b1, the newest, which confirms the newest-first order.
        assertEquals(beach1.getPath(), ((ImageEntity) album.adapter.getAllImages().get(0)).getPath());
    }

    @Test
    public void placesListTheGeocodedAddressesAndAPlaceOpensItsPhotos() throws Exception {
        // What the geocoder leaves in the index: the Beach photos were taken in Nice, the Alps
        // ones in Zermatt.
        List<ImageEntity> images = ImageDatabase.getInstance().queryAllImages();
        for (ImageEntity image : images) {
            // Gives every Beach photo the title Nice and every other photo Zermatt, so the places
            // screen has exactly two groups.
            image.setTitle(image.getBucketName().equals("Beach") ? "Nice" : "Zermatt");
        }
        ImageDatabase.getInstance().updateImages(images);
        // Position 0 of the Albums list is a header that holds its own nested RecyclerView. The
        // loop clicks the cell in it whose title is R.string.address.
        RecyclerView header = ((RecyclerView) main.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        for (int i = 0; i < header.getChildCount(); i++) {
            if (main.getString(R.string.address).equals(((TextView) header.getChildAt(i).findViewById(R.id.album_item_title)).getText().toString())) {
                header.getChildAt(i).performClick();
            }
        }
        // The click only records an Intent under Robolectric, so the places screen is built from
        // it here.
        AddressAlbumActivity places = Robolectric.buildActivity(AddressAlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for both places and for at least one laid-out row, because getChildAt(0) needs a
        // view.
        DeviceMedia.await(() -> places.adapter.getItems().size() == 2 && places.recyclerView.getChildCount() > 0);
        assertEquals("Nice", ((TextView) places.recyclerView.getChildAt(0).findViewById(R.id.address_item_title)).getText().toString());
        // The count is shown in parentheses: 3 for the three Beach photos now titled Nice.
        assertEquals("(3)", ((TextView) places.recyclerView.getChildAt(0).findViewById(R.id.address_item_count)).getText().toString());
        assertEquals("Zermatt", ((GroupEntity) places.adapter.getItems().get(1)).getBucketName());

        places.recyclerView.getChildAt(0).performClick();
        // Opening a place reuses AlbumImageActivity. Its title is the place name, not a folder
        // name.
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();
        DeviceMedia.await(() -> album.adapter.getAllImages().size() == 3);
        assertEquals("Nice", album.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void twoPhotosMovedEndInTheOtherFolderAndTheCountsChange() throws Exception {
        AlbumImageActivity album = openAlbum("Beach");
        // Positions 1 and 2 are b1 and b2 (see the date order in setUp).
        select(album, 1, 2);
        MoveActivity move = moveOrCopy(album, R.id.select_more_move);
        // The album the photos share is not offered.
        tapAlbum(move, "Beach");
        // Tapping Beach, the source album, opens no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
        tapAlbum(move, "Alps");
        clickText(ShadowDialog.getLatestDialog(), move.getString(R.string.confirm));

        // Two levels up from b1 is the Pictures folder, so the paths checked are
        // Pictures/Alps/b1.jpg and b2.jpg.
        File alps = beach1.getParentFile().getParentFile();
        DeviceMedia.await(() -> new File(alps, "Alps/b1.jpg").exists() && new File(alps, "Alps/b2.jpg").exists()
                && !beach1.exists() && !beach2.exists());
        // Moving two photos turns Alps 2 into 4 and Beach 3 into 1. The move screen must also
        // finish.
        DeviceMedia.await(() -> counts().equals("Alps 4, Beach 1") && move.isFinishing());
        // The still-open Beach album refreshes down to b3 alone.
        DeviceMedia.await(() -> album.adapter.getAllImages().size() == 1);
    }

    @Test
    public void aMoveScreenRecreatedWithoutItsPhotosCloses() throws Exception {
        AlbumImageActivity album = openAlbum("Beach");
        select(album, 1, 2);
        album.findViewById(R.id.bottom_menu_more).performClick();
        // The More popup is found as the latest popup window of the application, and Move is
        // clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_more_move).performClick();
        ActivityController<MoveActivity> move = Robolectric.buildActivity(MoveActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        // Per the test name, the rebuilt screen has lost its photos. It must finish and show the
        // reoperation toast instead of an empty list.
        move.recreate();
        assertTrue(move.get().isFinishing());
        assertEquals(move.get().getString(R.string.toast_change_setting_reoperation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyKeepsTheOriginals() throws Exception {
        AlbumImageActivity album = openAlbum("Beach");
        select(album, 1, 2);
        MoveActivity copy = moveOrCopy(album, R.id.select_more_copy);
        tapAlbum(copy, "Alps");
        clickText(ShadowDialog.getLatestDialog(), copy.getString(R.string.confirm));

        File pictures = beach1.getParentFile().getParentFile();
        DeviceMedia.await(() -> new File(pictures, "Alps/b1.jpg").exists() && new File(pictures, "Alps/b2.jpg").exists());
        // A copy leaves the sources in place, unlike the move test.
        assertTrue(beach1.exists() && beach2.exists());
        // Alps grows from 2 to 4 while Beach stays at 3.
        DeviceMedia.await(() -> counts().equals("Alps 4, Beach 3"));
    }

    @Test
    public void aNewAlbumRefusesASlashAndHoldsThePickedPhotos() throws Exception {
        // The menu item is fed straight to onOptionsItemSelected, so no menu has to be inflated.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_album));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.newalbum_edit);
        // Typed one key at a time, the slash is refused.
        name.setText("Sea");
        // Appending runs the input filter the way a keystroke does. setText with the slash
        // included would not model typing.
        name.getText().append("/");
        assertEquals("Sea", name.getText().toString());
        // The toast names the refused character as TextUtil.matchIllegalFileChars reports it.
        assertEquals(main.getString(R.string.rename_input_fliter, TextUtil.matchIllegalFileChars("/")), ShadowToast.getTextOfLatestToast());
        name.setText("");
        dialog.findViewById(R.id.newalbum_confirm).performClick();
        // Confirming an empty name starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        name.getText().append("Sea");
        dialog.findViewById(R.id.newalbum_confirm).performClick();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Reaching 5 matches the five photos written in setUp.
        DeviceMedia.await(() -> select.adapter.getTotalItemCount() == 5);
        // Newest first: header, b1, b2, header, b3, ...
        select.recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Position 4 is b3, after the second header, so b1 and b3 are picked and b2 stays in
        // Beach.
        select.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_image_select).performClick();
        select.findViewById(R.id.image_to_complete).performClick();
        // The choice dialog after completing offers Move, which is clicked by its text.
        clickText(ShadowDialog.getLatestDialog(), select.getString(R.string.move));

        // New albums are created under GalleryPaths.ALBUM_DIR.
        File sea = new File(GalleryPaths.ALBUM_DIR, "Sea");
        DeviceMedia.await(() -> new File(sea, "b1.jpg").exists() && new File(sea, "b3.jpg").exists() && select.isFinishing());
        assertFalse(beach1.exists() || beach3.exists());
        // Exactly two entries: the folder holds only the moved photos.
        assertEquals(2, sea.list().length);
    }

    @Test
    public void hidingWithoutAPatternSetsTheLockThenHides() throws Exception {
        AlbumImageActivity album = openAlbum("Beach");
        select(album, 1, 2);
        // No password is set in setUp, so the private button opens SetPasswordActivtiy before
        // hiding anything.
        album.findViewById(R.id.bottom_menu_private).performClick();
        SetPasswordActivtiy lock = Robolectric.buildActivity(SetPasswordActivtiy.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Nothing is hidden until the lock is set.
        assertTrue(beach1.exists());

        // A second pattern that differs is refused and the prompt comes back after 800 ms.
        lock.onPatternDetected("0,1,2,5");
        lock.onPatternDetected("0,3,6,7");
        assertEquals(lock.getString(R.string.pwd_not_match_01), lock.messageText.getText().toString());
        // Advancing the main looper clock by 800 ms runs the delayed message that restores the
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(lock.getString(R.string.lock_message_01), lock.messageText.getText().toString());
        // The same pattern entered twice is accepted as confirmed.
        lock.onPatternDetected("0,1,2,5");
        lock.onPatternDetected("0,1,2,5");
        // Both the question and the answer are filled before the button is pressed.
        lock.questionEdit.setText("Pet?");
        ((EditText) lock.findViewById(R.id.applock_secrecy_edit2)).setText("Rex");
        lock.findViewById(R.id.applock_secrecy_button).performClick();

        // The pattern is stored as the same comma-separated string that was entered.
        assertEquals("0,1,2,5", AppSettings.getInstance().getPassword());
        assertTrue(lock.isFinishing());
        // Once the lock is saved, the hide resumes: b1 and b2 leave the folder, and the album
        // keeps one photo.
        DeviceMedia.await(() -> !beach1.exists() && !beach2.exists() && album.adapter.getAllImages().size() == 1);
        assertTrue(beach3.exists());
    }

    /** Taps the album's cell on the Albums page and starts the screen that asks for. */
    private AlbumImageActivity openAlbum(String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < albums.getItems().size(); i++) {
            if (name.equals(((GroupEntity) albums.getItems().get(i)).getBucketName())) {
                // Position 0 is the header of the four fixed groups.
                list.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        // Waits for images and for laid-out children, because select looks up view holders by
        // position.
        DeviceMedia.await(() -> album.adapter.getAllImages().size() > 0 && album.recyclerView.getChildCount() > 0);
        return album;
    }

    /** A long press on the first position starts selecting, the check box adds the second. */
    private static void select(AlbumImageActivity album, int first, int second) {
        // The long press enters selection mode. After that, the check box adds an item, not a
        // click on the item itself.
        album.recyclerView.findViewHolderForAdapterPosition(first).itemView.performLongClick();
        album.recyclerView.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.item_image_select).performClick();
    }

    /** More, then move or copy: the album list opens. */
    private static MoveActivity moveOrCopy(AlbumImageActivity album, int item) {
        album.findViewById(R.id.bottom_menu_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // The album list is the MoveActivity built from the Intent the menu click recorded.
        return Robolectric.buildActivity(MoveActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks every row whose group name matches, so no match clicks nothing. performItemClick gets
     * a null view and the position reused as the id.
     */
    private static void tapAlbum(MoveActivity move, String name) {
        ListView list = move.findViewById(R.id.move_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((GroupEntity) list.getAdapter().getItem(i)).getBucketName())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Builds text such as "Alps 4, Beach 1" in the order of the adapter, with a comma only between
     * entries.
     */
    private String counts() {
        StringBuilder text = new StringBuilder();
        for (Object group : albums.getItems()) {
            text.append(text.length() == 0 ? "" : ", ").append(((GroupEntity) group).getBucketName()).append(' ').append(((GroupEntity) group).getCount());
        }
        return text.toString();
    }

    /** Clicks the dialog's button that reads the text (buttons may show it in capitals). */
    private static void clickText(Dialog dialog, String text) {
        // Fails with the missing button text when no clickable view matches.
        assertTrue("no button " + text, clickText(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Searches depth first and stops at the first match. A view must have a click listener, so
     * plain labels with the same text are skipped. The comparison ignores case because buttons may
     * show capitals.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
