/*
 * Checks the albums page of MainActivity. The album list holds one entry per folder below a header
 * row whose own RecyclerView holds four fixed groups. The sort menu reorders the folders while
 * keeping Camera first. The second test blocks a reload by holding the ImageDatabase instance's
 * monitor, and polls all thread stack traces until a thread is BLOCKED inside AlbumPage.loadData.
 * It then checks that the header keeps its groups through a fresh layout.
 */
package com.prisario.gallery.album;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.privacy.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlbumPageTest {

    @Test
    public void albumsFollowTheFourFixedGroupsWithCameraFirstInEachSort() throws Exception {
        DeviceMedia.install();
        // setType(1) is stored before the main screen is built, and the list's adapter is then an
        // AlbumAdapter.
        AppSettings.getInstance().setType(1);
        // The three folders hold Camera 1, Beach 3 and Alps 2 pictures, so ordering by name and
        // ordering by count give different results.
        for (String path : new String[]{"Pictures/Camera/a.jpg", "Pictures/Beach/b.jpg", "Pictures/Beach/c.jpg", "Pictures/Beach/d.jpg", "Pictures/Alps/e.jpg", "Pictures/Alps/f.jpg"}) {
            DeviceMedia.jpeg(path, null, null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaScanner.getInstance().rescanMedia();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        AlbumAdapter albums = (AlbumAdapter) list.getAdapter();
        // The items are checked for null before their size, since the adapter may not have loaded
        // anything yet.
        DeviceMedia.await(() -> albums.getItems() != null && albums.getItems().size() == 3);
        // Position 0 of the album list is the header row, which carries its own RecyclerView.
        RecyclerView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        assertEquals(4, header.getAdapter().getItemCount());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_album_sort_by_name));
        // By name, Alps comes before Beach, yet Camera stays first even though "C" would sort
        // after both.
        DeviceMedia.await(() -> names(albums).equals("Camera 1, Alps 2, Beach 3"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_album_sort_by_count));
        // By count, the order is descending, so Beach (3) comes before Alps (2); Camera with 1
        // still leads.
        DeviceMedia.await(() -> names(albums).equals("Camera 1, Beach 3, Alps 2"));
    }

    /** A reverse sort's reload held at the database after it has begun: the header, laid out again, keeps the four groups. */
    @Test
    public void theHeaderKeepsItsGroupsWhileAReloadRuns() throws Exception {
        DeviceMedia.install();
        AppSettings.getInstance().setType(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waits until the header row exists and has laid out at least one child, so the count
        // recorded below is meaningful.
        DeviceMedia.await(() -> list.findViewHolderForAdapterPosition(0) != null && header(list).getChildCount() > 0);
        RecyclerView header = header(list);
        int shown = header.getChildCount();
        // While this monitor is held, the wait below succeeds only once some thread is BLOCKED
        // with AlbumPage.loadData on its stack. That means the reverse sort's reload has begun and
        // is held at the database.
        synchronized (ImageDatabase.getInstance()) {
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_album_sort_reverse));
            DeviceMedia.await(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.BLOCKED
                    && Arrays.toString(t.getValue()).contains("AlbumPage.loadData")));
            // Forces a new layout in the middle of the reload; the header must still show as many
            // children as before.
            header.requestLayout();
            DeviceMedia.await(() -> !header.isLayoutRequested());
            assertEquals(shown, header.getChildCount());
        }
    }

    private static RecyclerView header(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
    }

    /**
     * Builds "name count" pairs joined by ", ", for example "Camera 1, Alps 2, Beach 3".
     */
    private static String names(AlbumAdapter albums) {
        List<String> names = new ArrayList<>();
        for (Object group : albums.getItems()) {
            names.add(((GroupEntity) group).getBucketName() + " " + ((GroupEntity) group).getCount());
        }
        return String.join(", ", names);
    }
}
