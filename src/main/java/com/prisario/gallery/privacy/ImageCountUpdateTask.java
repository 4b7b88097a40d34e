/*
 * Runs on TaskExecutor for handleRemovedImages. It deletes the given entities' rows and posts a
 * ReloadEvent of the caller's type only when at least one row was removed.
 */
package com.prisario.gallery.privacy;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;

import java.util.List;

final class ImageCountUpdateTask implements Runnable {

    final List entities;
    final int type;

    ImageCountUpdateTask(List list, int type) {
        this.entities = list;
        this.type = type;
    }

    @Override
    public final void run() {
        if (ImageDatabase.getInstance().deleteImages(entities) > 0) {
            MainThreadBus.getInstance().post(ReloadEvent.of(type));
        }
    }
}
