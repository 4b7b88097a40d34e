/*
 * Runs on TaskExecutor for handleMovedImages, storing the moved entities' new paths and buckets
 * and posting a reload of type 4 only when at least one row changed.
 */
package com.prisario.gallery.privacy;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;

import java.util.List;

final class CollectionUpdateTask implements Runnable {

    final List entities;
    final int type;

    CollectionUpdateTask(List list) {
        this.entities = list;
        this.type = 4;

    }
    @Override
    public final void run() {
        if (ImageDatabase.getInstance().updateImages(entities) > 0) {
            MainThreadBus.getInstance().post(ReloadEvent.of(type));
        }
    }
}
