/*
 * Runs on TaskExecutor for handleInsertedImages, inserting the given entities' rows and posting a
 * reload only when at least one row was added.
 */
package com.prisario.gallery.privacy;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

final class ImageRefreshTask implements Runnable {

    final List entities;
    final int type;

    ImageRefreshTask(List list, int type) {
        this.entities = list;
        this.type = type;
    }

    @Override
    public final void run() {
        if (ImageDatabase.getInstance().insertImages(entities) > 0) {
            // Type 5 with exactly one entity sends that entity in the event; in every other case
            // only the type is sent.
            if (type == 5 && entities.size() == 1) {
                MainThreadBus.getInstance().post(ReloadEvent.of(type, (ImageEntity) entities.get(0)));
            } else {
                MainThreadBus.getInstance().post(ReloadEvent.of(type));
            }
        }
    }
}
