/*
 * Syncs the cached image table with the device media store on the scanner's single worker thread.
 * Cached rows whose files are gone or whose albums are excluded go to a delete list. Fresh
 * media-store rows are then matched by path into new or modified lists. Non-empty lists are
 * written to ImageDatabase, any change is announced on MainThreadBus, and the geocode notifier
 * starts last.
 */
package com.prisario.gallery.database;

import android.content.Context;

import com.prisario.gallery.core.ExcludedAlbums;
import com.prisario.gallery.event.ImageListEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.MediaChangeEvent;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ScanTask implements Runnable {
    final MediaScanner scanner;
    private Context context;

    ScanTask(MediaScanner scanner, Context context) {
        this.scanner = scanner;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageDatabase database = ImageDatabase.getInstance();
        List cachedImages = database.queryAllImages();
        List newImages = new ArrayList();
        List modifiedImages = new ArrayList();
        List deletedImages = new ArrayList();

        // 找出已删除的文件
        MediaScanner.extractMissingFiles(cachedImages, deletedImages);

        // Albums switched out of the library leave the index and are not read in.
        ExcludedAlbums.extractExcluded(cachedImages, deletedImages);
        List mediaImages = MediaScanner.queryMediaImages(context);
        // Entries in excluded albums are removed from the fresh query into a throwaway list, so
        // they are neither inserted nor reported.
        ExcludedAlbums.extractExcluded(mediaImages, new ArrayList());

        // 遍历数据库，区分新增和修改的图片
        Iterator mediaIterator = mediaImages.iterator();
        while (mediaIterator.hasNext()) {
            ImageEntity media = (ImageEntity) mediaIterator.next();
            // Removing the match pairs each cached row with at most one media row; rows still left
            // in cachedImages after the loop are neither updated nor deleted.
            ImageEntity cached = MediaScanner.removeEntityByPath(cachedImages, media.getPath());
            if (cached == null) {
                newImages.add(media);
            } else if (cached.getDateModified() < media.getDateModified()) {
                modifiedImages.add(media);
            }
        }

        // 数据变化时，同步到数据库
        if (!newImages.isEmpty()) {
            database.insertImages(newImages);
        }
        if (!modifiedImages.isEmpty()) {
            database.updateImages(modifiedImages);
        }
        if (!deletedImages.isEmpty()) {
            database.deleteImages(deletedImages);
        }

        // 通知订阅者宿主相关数据需要更新
        if (!(deletedImages.isEmpty() && newImages.isEmpty() && modifiedImages.isEmpty())) {
            MainThreadBus.getInstance().post(new MediaChangeEvent(!newImages.isEmpty(), !modifiedImages.isEmpty(), !deletedImages.isEmpty()));
            if (!newImages.isEmpty()) {
                MainThreadBus.getInstance().post(ImageListEvent.of(newImages));
            }
        }

        // Runs after every scan, including a scan that found no changes.
        scanner.notifier.startLoading();
    }
}
