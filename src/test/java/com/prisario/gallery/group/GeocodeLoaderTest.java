/*
 * Checks that GeocodeLoader turns a photo's coordinates into a place name through the geocoder,
 * and how it joins the address parts. place() indexes a single Berlin photo, makes the shadow
 * geocoder return the given Address, and starts the loader. It then waits for the listener and
 * returns the name of the single address group. The two tests differ only in which address fields
 * are set.
 */
package com.prisario.gallery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;

import com.prisario.gallery.database.DeviceMedia;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeocodeLoaderTest {

    /**
     * Set by the loader's listener on the main looper, which await runs between its checks.
     */
    private boolean finished;

    @Test
    public void addressFilledThroughTheGeocoder() throws Exception {
        Address address = new Address(Locale.US);
        address.setAdminArea("Berlin");
        address.setLocality("Berlin");
        address.setSubLocality("Mitte");
        // Admin area and locality are both "Berlin", but the name holds it only once, followed by
        // the sub-locality: "BerlinMitte".
        assertEquals("BerlinMitte", place(address));
    }

    @Test
    public void anAddressWithoutAdminAreaOrLocalityJoinsWhatItHas() throws Exception {
        Address address = new Address(Locale.US);
        address.setSubLocality("Mitte");
        address.setThoroughfare("Unter den Linden");
        // Without admin area or locality, the sub-locality and street are joined with no
        // separator.
        assertEquals("MitteUnter den Linden", place(address));
    }

    /** The one place that a photo at Berlin's coordinates gets, with the geocoder answering address. */
    private String place(Address address) throws Exception {
        // Each call starts from empty storage and a fresh database, so the two tests do not share
        // photos.
        DeviceMedia.install();
        File photo = DeviceMedia.jpeg("DCIM/Camera/berlin.jpg", null, null, null);
        ImageEntity entity = new ImageEntity();
        entity.setPath(photo.getPath());
        entity.setDateAdded(photo.lastModified());
        // 52.52 goes into longitude and 13.40 into latitude, the same placement the scanner uses
        // for a photo at 52.5° N.
        entity.setLongitude(52.52);
        entity.setLatitude(13.40);
        // The photo is indexed with this marker title and no address. Afterwards, no image may be
        // left without an address.
        entity.setTitle("unknow_address");
        ImageDatabase.getInstance().insertImages(List.of(entity));

        GeocodeLoader loader = new GeocodeLoader(RuntimeEnvironment.getApplication());
        loader.setListener(() -> finished = true);
        // The shadow geocoder answers every lookup with this one address.
        shadowOf(loader.geocoder).setFromLocation(List.of(address));
        loader.startLoading();
        DeviceMedia.await(() -> finished);

        assertTrue(ImageDatabase.getInstance().queryImagesWithoutAddress().isEmpty());
        List<GroupEntity> places = ImageDatabase.getInstance().queryAddressGroups();
        assertEquals(1, places.size());
        // The single place group points at the photo that was geocoded.
        assertEquals(photo.getPath(), places.get(0).getPath());
        return places.get(0).getBucketName();
    }
}
