/*
 * One geocoding job for one image. GeocodeLoader queues these jobs and LoaderThread runs them one
 * after another. A job that finds a place name stores it as the image's title and rewrites the
 * image's row in the image table. Two jobs are equal when their images have the same path, so
 * equals-based list lookups treat jobs for one file as the same job.
 */
package com.prisario.gallery.group;

import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.text.TextUtils;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

final class AddressTask implements Runnable {

    /**
     * Set by GeocodeLoader.getPendingTasks right after construction. equals and run both
     * dereference it, so it must be set before either is called.
     */
    public ImageEntity entity;
    final GeocodeLoader loader;

    AddressTask(GeocodeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AddressTask other = (AddressTask) obj;
        return entity.getPath().equals(other.entity.getPath());
    }

    @Override
    public final void run() {
        try {
            // Asks for at most one result. The Geocoder lookup blocks, which is why the job runs
            // on LoaderThread.
            List addresses = loader.geocoder.getFromLocation(entity.getLongitude(), entity.getLatitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address parsedAddress = (Address) addresses.get(0);
                // The parts are joined with no separator: admin area, then locality when it
                // differs, then sub-locality and thoroughfare. Example: "Ontario", "Toronto" and
                // "King St" give "OntarioTorontoKing St".
                String address = parsedAddress.getAdminArea();
                if (address != null && parsedAddress.getLocality() != null && !address.equals(parsedAddress.getLocality())) {
                    address = address + parsedAddress.getLocality();
                }
                // A missing admin area becomes empty here. The locality was skipped in that case,
                // so only sub-locality and thoroughfare can follow.
                if (address == null) {
                    address = "";
                }
                if (parsedAddress.getSubLocality() != null) {
                    address = address + parsedAddress.getSubLocality();
                }
                if (parsedAddress.getThoroughfare() != null) {
                    address = address + parsedAddress.getThoroughfare();
                }
                // Nothing is stored when no part was found or when the result equals the
                // "unknow_address" text.
                if (!TextUtils.isEmpty(address) && !"unknow_address".equals(address)) {
                    entity.setTitle(address);
                    ImageDatabase imageDatabase = ImageDatabase.getInstance();
                    try {
                        SQLiteDatabase db = imageDatabase.openDatabase();
                        // The modified time is set to now before the row, matched by the entity's
                        // id, is written.
                        entity.setDateModified(System.currentTimeMillis());
                        db.update("image", ImageDatabase.toContentValues(entity),
                                "[_id] = ?", new String[]{String.valueOf(entity.getId())});
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        // closeDatabase runs in finally so each openDatabase is matched, even when
                        // the update throws.
                        imageDatabase.closeDatabase();
                    }
                }
            }
        } catch (Exception e) {
            // Any geocoder or database failure only prints the trace. The job ends and
            // LoaderThread moves on to the next one.
            e.printStackTrace();
        }
    }
}
