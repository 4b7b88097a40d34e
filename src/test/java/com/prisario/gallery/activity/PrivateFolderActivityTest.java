/*
 * Robolectric tests of the private folder screens: AddSelectPrivacyActivity adds photos and
 * AlbumPrivacyActivity shows the folder. setUp points the hidden-file directory into the fake
 * storage, starts the private sort by name, and indexes three Trip photos across two days. Tests
 * put photos into the folder either through the add screen or directly with
 * ImageListUtil.moveToAlbum, then open the folder by name. They check that hidden files leave
 * their place and the index, that removing an item keeps it hidden, and that making one public
 * puts it back. They also check the grid size, sort and slide-show menu actions. adapter() reads
 * the ImageGroupAdapter from a screen's recycler view.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prisario.gallery.activity.Screens.startedBy;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.file.task.TaskManager;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.core.ImageListUtil;
import com.prisario.gallery.core.MenuItem2;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.SortType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * A private folder: adding photos to it, and its screen's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateFolderActivityTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = DeviceMedia.install();
        // The hidden directory sits inside this test's storage, so listHiddenFiles counts only
        // files hidden here.
        TaskManager.setHiddenDirPath(new File(storage, "GalleryMenu/Hide_File").getPath());
        // The sort starts by name, so switching to time later changes the section titles.
        AppSettings.getInstance().setPrivateSortType(SortType.SORT_BY_NAME);
        DeviceMedia.jpeg("Pictures/Trip/a.jpg", "2021:07:14 10:00:00", null, null);
        DeviceMedia.jpeg("Pictures/Trip/b.jpg", "2021:07:14 18:00:00", null, null);
        // c.jpg is on a different day from a and b, so the library spans two days.
        DeviceMedia.jpeg("Pictures/Trip/c.jpg", "2021:07:15 09:00:00", null, null);
        DeviceMedia.scan(3);
    }

    @Test
    public void addingTwoPhotosHidesThemInTheFolderThatThenListsThem() throws Exception {
        Intent intent = startedBy(host -> AddSelectPrivacyActivity.start(host, "Secret"));
        AddSelectPrivacyActivity add = Robolectric.buildActivity(AddSelectPrivacyActivity.class, intent).setup().get();
        ImageGroupAdapter adapter = adapter(add);
        DeviceMedia.await(() -> adapter.getTotalItemCount() == 3);
        List<ImageEntity> photos = adapter.getAllImages();
        // The first two photos are selected through the selection object directly rather than by
        // tapping.
        adapter.getSelection().updateSelection(photos.get(0), true);
        adapter.getSelection().updateSelection(photos.get(1), true);
        add.findViewById(R.id.image_to_complete).performClick();

        assertTrue(add.isFinishing());
        assertFalse(new File(photos.get(0).getPath()).exists());
        assertFalse(new File(photos.get(1).getPath()).exists());
        // Hiding removed both from the index, leaving only the third photo.
        assertEquals(1, ImageDatabase.getInstance().queryAllImages().size());
        Intent next = shadowOf(add).getNextStartedActivity();
        // The screen started next must carry the folder's name in the album_name extra.
        assertEquals("Secret", next.getStringExtra("album_name"));
        AlbumPrivacyActivity folder = Robolectric.buildActivity(AlbumPrivacyActivity.class, next).setup().get();
        DeviceMedia.await(() -> adapter(folder).getTotalItemCount() == 2);
    }

    @Test
    public void removedItemsStayHiddenAndUnhiddenOnesGoBackWhereTheyWere() throws Exception {
        List<ImageEntity> two = ImageDatabase.getInstance().queryAllImages().subList(0, 2);
        File first = new File(two.get(0).getPath()), second = new File(two.get(1).getPath());
        // The first two photos are hidden into the folder without going through any screen.
        ImageListUtil.moveToAlbum(two, "Secret");
        AlbumPrivacyActivity folder = Robolectric.buildActivity(AlbumPrivacyActivity.class,
                startedBy(host -> AlbumPrivacyActivity.start(host, "Secret"))).setup().get();
        ImageGroupAdapter adapter = adapter(folder);
        DeviceMedia.await(() -> adapter.getTotalItemCount() == 2);

        adapter.enterSelectMode();
        adapter.getSelection().updateSelection((ImageEntity) adapter.getAllImages().get(0), true);
        // Remove-from-folder takes the item out of the folder, yet both files stay in the hidden
        // directory.
        folder.onMenuItemClick(MenuItem2.create(R.string.remove_from_folder), null);
        DeviceMedia.await(() -> adapter.getTotalItemCount() == 1);
        assertEquals(1, ImageListUtil.getAlbumImages("Secret").size());
        assertEquals(2, TaskManager.listHiddenFiles().size());

        adapter.enterSelectMode();
        adapter.getSelection().updateSelection((ImageEntity) adapter.getAllImages().get(0), true);
        // Making the remaining item public empties the folder, and the screen is expected to
        // finish.
        folder.findViewById(R.id.bottom_menu_public).performClick();
        DeviceMedia.await(folder::isFinishing);
        // The one left in the folder is back at its place; the one taken out is still hidden.
        assertEquals(1, TaskManager.listHiddenFiles().size());
        // Exactly one of the two original files is back, and the != acts as an exclusive or. The
        // test does not depend on which of the two was removed first.
        assertTrue(first.exists() != second.exists());
    }

    @Test
    public void gridSizeSortAndSlideShowOfTheFolder() throws Exception {
        // All three photos go into the folder, so both day groupings have items.
        ImageListUtil.moveToAlbum(ImageDatabase.getInstance().queryAllImages(), "Secret");
        AlbumPrivacyActivity folder = Robolectric.buildActivity(AlbumPrivacyActivity.class,
                startedBy(host -> AlbumPrivacyActivity.start(host, "Secret"))).setup().get();
        DeviceMedia.await(() -> adapter(folder).getTotalItemCount() == 3);

        folder.onMenuItemClick(MenuItem2.create(R.string.view_size_small), null);
        // The small view size is stored as 6 and applied as the grid's span count.
        assertEquals(6, AppSettings.getInstance().getViewSize());
        RecyclerView list = folder.findViewById(R.id.recyclerview);
        assertEquals(6, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // By name the folder's items group under the folder they came from, by time under the
        // day they were hidden.
        folder.onMenuItemClick(MenuItem2.create(R.string.sort_by_privacy_time), null);
        assertEquals(SortType.SORT_BY_DATE, AppSettings.getInstance().getPrivateSortType());
        // Sorting by time groups items by the day they were hidden, which is the day the test
        // runs, so the first section is titled Today.
        DeviceMedia.await(() -> "Today".equals(adapter(folder).getSectionTitle(0)));

        folder.onMenuItemClick(MenuItem2.create(R.string.play_slide_show), null);
        Intent slides = shadowOf(folder).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), slides.getComponent().getClassName());
        // The slide show starts PhotoPreviewActivity with the is_slide extra set to true.
        assertTrue(slides.getBooleanExtra("is_slide", false));
    }

    private static ImageGroupAdapter adapter(Activity activity) {
        return (ImageGroupAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }
}
