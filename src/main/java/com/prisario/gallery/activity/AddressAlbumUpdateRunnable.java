package com.prisario.gallery.activity;

import java.util.List;

/**
 * Hands the album list, as passed in, to updateGroups when run.
 */
final class AddressAlbumUpdateRunnable implements Runnable {

    final AddressAlbumActivity activity;
    final List albums;

    AddressAlbumUpdateRunnable(AddressAlbumActivity activity, List albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public void run() {
        AddressAlbumActivity.updateGroups(activity, albums);
    }

}
