/*
 * Robolectric tests of PhotoPreviewActivity opened the way a user opens it: setUp taps the third
 * of four photos on MainActivity's grid and builds the preview from the started intent. Each test
 * then swipes, renames, rotates, shows details or hides through the bar buttons and popup menu.
 * shownPage waits until the pager's current page has its picture loaded before returning it. click
 * sleeps before each tap so that consecutive taps are not merged. menu uses click to open the
 * popup and then taps the item in the latest popup window.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.pager.ImagePreviewHolder;
import com.prisario.gallery.adapter.pager.PhotoPagerAdapter;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.privacy.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * photos[i] holds p<i>.jpg, in creation order.
     */
    private final File[] photos = new File[4];
    private PhotoPreviewActivity preview;

    /** Four photos of one day on the Pictures page, newest first: a tap on the third opens it. */
    @Before
    public void openTheThirdPhotoFromThePicturesPage() throws Exception {
        DeviceMedia.install();
        for (int i = 0; i < 4; i++) {
            // The hours run 13, 12, 11 and 10, so p0 is the newest. p2 is dated 11:00, the time
            // the details test expects.
            photos[i] = DeviceMedia.jpeg("DCIM/Camera/p" + i + ".jpg", "2021:07:14 1" + (3 - i) + ":00:00", null, null);
        }
        DeviceMedia.scan(4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid has five rows, a day header and four photos, so position 3 is p2.
        PhotoPickActivityTest.item(main.findViewById(R.id.recyclerview), 5, 3).performClick();
        preview = Robolectric.buildActivity(PhotoPreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(photos[2].getPath(), shownPage(preview.findViewById(R.id.preview_view_pager)).entity.getPath());
    }

    @Test
    public void swipeShowsTheFourth() throws Exception {
        ViewPager pager = preview.findViewById(R.id.preview_view_pager);
        pager.beginFakeDrag();
        // Dragging left by 70% of the pager's width moves past halfway, so the pager settles on
        // the next page, p3.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(photos[3].getPath(), shownPage(pager).entity.getPath());
    }

    @Test
    public void renameRefusesAnIllegalNameAndRenamesTheFile() throws Exception {
        menu(R.id.main_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_edittext);
        name.getText().append("?");
        // The name field's input filter rejects the appended '?', so the text stays the base name
        // p2 and a toast explains the refusal.
        assertEquals("p2", name.getText().toString());
        assertEquals(preview.getString(R.string.rename_input_fliter), ShadowToast.getTextOfLatestToast());
        // Pasted text with an illegal character is refused too.
        name.getText().append("x/y");
        assertEquals("p2", name.getText().toString());
        name.setText("beach");
        Screens.withText(dialog.getWindow().getDecorView(), "OK").performClick();
        // The new name is typed without an extension. The file must come out as beach.jpg in the
        // same folder, and p2 must be gone.
        DeviceMedia.await(() -> new File(photos[2].getParent(), "beach.jpg").exists() && !photos[2].exists());
    }

    @Test
    public void rotateTurnsTheStoredOrientation() throws Exception {
        menu(R.id.main_rotate);
        assertEquals(90, stored(photos[2]).getHeight());
    }

    @Test
    public void detailsShowTheExifDate() throws Exception {
        menu(R.id.main_exif);
        TextView time = ShadowDialog.getLatestDialog().findViewById(R.id.detail_time);
        // The dialog shows the EXIF date of p2 reformatted with dashes.
        assertEquals("2021-07-14 11:00:00", time.getText().toString());
    }

    @Test
    public void hideTakesThePhotoOutOfItsAlbum() throws Exception {
        // A password and a question are stored before the hide button is tapped.
        AppSettings.getInstance().setPassword("0,1,2,5");
        AppSettings.getInstance().setQuestion("q");
        click(R.id.preview_encrypt);
        DeviceMedia.await(() -> !photos[2].exists());
    }

    /** The page on screen, once its picture is in. */
    static ImagePreviewHolder shownPage(ViewPager pager) throws InterruptedException {
        // Both conditions are polled together. The holder can exist before its image has loaded.
        DeviceMedia.await(() -> page(pager) != null && page(pager).imageView.hasImage());
        return page(pager);
    }

    /**
     * Returns the holder whose position equals the pager's current item, or null when there is no
     * adapter yet or no holder matches.
     */
    private static ImagePreviewHolder page(ViewPager pager) {
        if (pager.getAdapter() != null) {
            for (Object holder : ((PhotoPagerAdapter) pager.getAdapter()).getItems()) {
                if (((ImagePreviewHolder) holder).getPosition() == pager.getCurrentItem()) {
                    return (ImagePreviewHolder) holder;
                }
            }
        }
        return null;
    }

    /** A tap on a bar button; taps closer than 500 ms count as one. */
    private void click(int id) throws InterruptedException {
        Thread.sleep(500);
        preview.findViewById(id).performClick();
    }

    private void menu(int item) throws InterruptedException {
        click(R.id.preview_menu);
        // The menu opens as a popup window, so its item is found in the content of the latest
        // popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * Returns the indexed entity with the file's exact path, or null when none matches.
     */
    private static ImageEntity stored(File photo) {
        for (ImageEntity entity : (java.util.List<ImageEntity>) ImageDatabase.getInstance().queryAllImages()) {
            if (entity.getPath().equals(photo.getPath())) {
                return entity;
            }
        }
        return null;
    }
}
