/*
 * Runs the gallery's actions on one or more images: sharing, renaming, rotating, moving, copying,
 * hiding, restoring, deleting and opening other screens. File work goes to TaskManager as one
 * FileItem per entity together with a result listener. The handle methods take lists of processed
 * paths and queue the matching entities as CollectionUpdateTask, ImageCountUpdateTask or
 * ImageRefreshTask on TaskExecutor; each task changes the database and then posts a ReloadEvent.
 * Share and wallpaper intents get their URIs from toUri.
 */
package com.prisario.gallery.privacy;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;

import com.prisario.file.model.FileItem;
import com.prisario.file.model.FileRecord;
import com.prisario.file.model.MediaFileTask;
import com.prisario.file.model.VideoFileItem;
import com.prisario.file.task.DialogLauncher;
import com.prisario.file.task.TaskManager;
import com.prisario.file.storage.FileRecordStore;
import com.prisario.gallery.activity.SetPasswordActivtiy;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.event.ReloadEvent;
import com.prisario.gallery.dialog.DeleteConfirmDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.group.AdManager;
import com.prisario.gallery.concurrent.TaskExecutor;
import com.lb.library.AndroidUtil;
import com.lb.library.HiddenNameUtil;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public final class ImageActions {

    /**
     * A null entity returns without doing anything. NEW_TASK lets this start from a non-activity
     * context, and on API 24 and up the file goes out as a content URI, which is why the grant
     * flags are needed.
     */
    public static void shareImage(Context context, ImageEntity entity) {
        if (entity == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", toUri(context, entity.getPath()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * The new path keeps the old folder and adds the extension read from the old path. If that
     * name is already taken, a toast is shown and no task starts. RenameResultListener receives
     * the new path and the callback.
     */
    public static void renameImage(Context context, ImageEntity entity, String newName, DoneCallback callback) {
        String suffix = StorageUtil.getExtension(entity.getPath());
        String newPath = new File(entity.getPath()).getParent() + File.separator + newName + suffix;
        if (new File(newPath).exists()) {
            ToastUtil.show(context, R.string.name_has_existed);
            return;
        }
        FileItem source = new FileItem();
        source.path = entity.getPath();
        source.newName = newName;
        TaskManager.getInstance().runRename(source, new RenameResultListener(context, entity, newPath, callback), new DialogLauncher());
    }

    /**
     * Plays the video in the app's own player, which takes it as an entity with its path.
     */
    public static void openVideo(Context context, String path) {
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        // context must be a BaseActivity, or the cast throws ClassCastException.
        VideoPlayActivity.start((BaseActivity) context, entity);
    }

    public static void openCamera(BaseActivity baseActivity) {
        Intent intent = new Intent();
        intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
        // Request code 1 is what the activity's result handler sees when the camera returns.
        baseActivity.startActivityForResult(intent, 1);
    }

    public static void rotateImage(ImageEntity entity) {
        // Steps the orientation by 90 and wraps around: 270 becomes 0, 90 becomes 180.
        int rotation = (entity.getHeight() + 90) % 360;
        entity.setHeight(rotation);
        // A quarter turn exchanges the sides, so the two values that go to the width and height
        // columns are swapped.
        int temp = entity.getRotation();
        entity.setRotation(entity.getSortOrder());
        entity.setSortOrder(temp);
        // Entities with a favorite time are updated only in the hidden-file records. The first
        // record matching by id or path gets the new orientation, and the whole list is written
        // back.
        if (entity.hasFavoriteTime()) {
            TaskManager.getInstance();
            List<FileRecord> records = TaskManager.listHiddenFiles();
            for (FileRecord record : records) {
                if (record.id == entity.getId() || record.path.equals(entity.getPath())) {
                    record.orientation = rotation;
                    break;
                }
            }
            FileRecordStore.updateRecords(records);
        } else {
            SQLiteDatabase db = null;
            final ImageDatabase database = ImageDatabase.getInstance();
            // Without setTransactionSuccessful, endTransaction rolls the update back, so a failed
            // write leaves the row unchanged while the in-memory entity already holds the new
            // values.
            try {
                db = database.openDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.clear();
                values.put("orientation", Integer.valueOf(rotation));
                values.put("width", Integer.valueOf(entity.getRotation()));
                values.put("height", Integer.valueOf(entity.getSortOrder()));
                // Only the row whose _id equals the entity's id changes.
                db.update("image", values, "[_id] = ?", new String[]{String.valueOf(entity.getId())});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                database.closeDatabase();
            }
        }
        // A reload of type 3 is posted on both branches, even when the write failed.
        MainThreadBus.getInstance().post(ReloadEvent.of(3));
    }

    // Hidden entities only need a reload; others whose paths were processed are removed from the database.
    static void handleRemovedImages(List entities, List paths, int type) {
        // Only the first entity is checked, so a list is treated as all hidden or none. When the
        // counts match, the path check is skipped; with 3 entities and 2 paths, the per-path
        // filter runs.
        if (entities.size() > 0 && ((ImageEntity) entities.get(0)).hasFavoriteTime()) {
            MainThreadBus.getInstance().post(ReloadEvent.of(type));
        } else {
            List removed = new ArrayList();
            if (entities.size() == paths.size()) {
                removed.addAll(entities);
            } else {
                for (ImageEntity entity : (List<ImageEntity>) entities) {
                    if (paths.contains(entity.getPath())) {
                        removed.add(entity);
                    }
                }
            }
            // The list is queued even when it is empty.
            TaskExecutor.getInstance().execute(new ImageCountUpdateTask(removed, type));
        }
    }

    // Points the processed entities at the target folder and stores them.
    static void handleMovedImages(List entities, List paths, String targetDir) {
        List moved = new ArrayList();
        for (ImageEntity entity : (List<ImageEntity>) entities) {
            String path = entity.getPath();
            // Entities whose path is not in the processed list stay unchanged and are not stored.
            if (paths.contains(path)) {
                String name = StorageUtil.getNameWithoutExtension(path);
                String extension = StorageUtil.getExtension(path);
                String newPath = targetDir + File.separator + name + extension;
                // The bucket id is the hash of the lowercased folder path and is stored through
                // setWidth, the same formula copyImages uses.
                int bucketId = targetDir.toLowerCase().hashCode();
                String bucketName = new File(targetDir).getName();
                entity.setWidth(bucketId);
                entity.setBucketName(bucketName);
                entity.setPath(newPath);
                moved.add(entity);
            }
        }
        TaskExecutor.getInstance().execute(new CollectionUpdateTask(moved));
    }

    public static boolean isPasswordSet() {
        // Both a password and a security question must be stored.
        return AppSettings.getInstance().getPassword() != null && AppSettings.getInstance().getQuestion() != null;
    }

    public static boolean shareImages(Context context, List<ImageEntity> entities) {
        // An empty selection starts nothing and returns false.
        if (!entities.isEmpty()) {
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/*");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", toUriList(context, entities));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            return true;
        } else {
            return false;
        }
    }

    private static ArrayList toUriList(Context context, List<ImageEntity> entities) {
        ArrayList uris = new ArrayList();
        for (ImageEntity entity : entities) {
            // The size check runs before each add, so at most 10 URIs go out: 15 selected images
            // share only the first 10.
            if (uris.size() > 9) {
                break;
            }
            uris.add(toUri(context, entity.getPath()));
        }
        return uris;
    }

    public static boolean moveImages(Context context, List<ImageEntity> entities, File dir, String albumName, DoneCallback doneCallback) {
        ArrayList sourceList = new ArrayList(entities.size());
        String targetPath;
        // An explicit folder wins over the album name, which resolves under ALBUM_DIR.
        if (dir != null) {
            targetPath = dir.getAbsolutePath();
        } else {
            targetPath = GalleryPaths.getAlbumFolder(albumName).getAbsolutePath();
        }
        // A blocked target shows a toast and returns false before any file work. Otherwise the
        // method returns true as soon as the task is handed over, not when it finishes.
        if (!isPathAllowed(context, targetPath)) {
            ToastUtil.show(context, R.string.operation_limit);
            return false;
        }
        for (ImageEntity entity : entities) {
            FileItem fileItem;
            // The FileItem subclass is chosen by isImage(), and each item carries its source path
            // and the shared target folder.
            if (entity.isImage()) {
                fileItem = new VideoFileItem();
            } else {
                fileItem = new MediaFileTask();
            }
            fileItem.path = entity.getPath();
            fileItem.targetPath = targetPath;
            sourceList.add(fileItem);
        }
        TaskManager.getInstance().runCopy(sourceList, new MoveResultListener(context, entities, targetPath, doneCallback), new DialogLauncher());
        return true;
    }


    private static boolean isPathAllowed(Context context, String targetPath) {
        // From API 26 on, a target under the second storage path that StorageUtil reports is
        // refused. With a single volume, or on older versions, every path passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List volumePaths = StorageUtil.getStoragePaths(context);
            if (volumePaths.size() > 1 && targetPath.startsWith((String) volumePaths.get(1))) {
                return false;
            }
        }
        return true;
    }

    public static boolean updateCollection(Context context, List<ImageEntity> entities, boolean flag) {
        // true adds to the collection and false removes. The failure toast shows when no row
        // changed, a reload of type 1 is posted only when some row did, and the method always
        // returns true.
        int messageResId = !flag ? R.string.collection_remove : R.string.collection_add;
        int count = ImageDatabase.getInstance().updateCollectTime(entities, flag);
        ToastUtil.show(context, count == 0 ? R.string.collection_fail : messageResId);
        if (count > 0) {
            MainThreadBus.getInstance().post(ReloadEvent.of(1));
        }
        return true;
    }

    public static boolean editImage(BaseActivity baseActivity, ImageEntity imageEntity) {
        // editImage, makeCollage and cutVideo each pass a runnable to AdManager.showInterstitialAd
        // and return true at once.
        AdManager.showInterstitialAd(baseActivity, new MoveToPrivateRunnable(baseActivity, imageEntity));
        return true;
    }

    public static boolean makeCollage(BaseActivity baseActivity, List<ImageEntity> entities) {
        AdManager.showInterstitialAd(baseActivity, new StartPuzzleSelectRunnable(entities, baseActivity));
        return true;
    }

    private static Uri toUri(Context context, String path) {
        File file = new File(path);
        // The authority is the package name plus .fileprovider and has to match the app's declared
        // provider; below API 24 a plain file URI is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    public static void setAsWallpaper(Context context, ImageEntity entity) {
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.putExtra("mimeType", "image/*");
        // The read grant is added here on every API level, not only 24 and up.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(toUri(context, entity.getPath()), "image/*");
        // On API 24 and up the write grant is added too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.set_up_photos)));
    }

    // Stores the entities whose source paths were processed.
    static void handleInsertedImages(List entities, List paths, int type) {
        List inserted = new ArrayList();
        for (ImageEntity entity : (List<ImageEntity>) entities) {
            // copyImages and restoreFromPrivate store each entity's source path in its mime type
            // field, so this compares source paths, not types.
            if (paths.contains(entity.getMimeType())) {
                inserted.add(entity);
            }
        }
        TaskExecutor.getInstance().execute(new ImageRefreshTask(inserted, type));
    }

    public static boolean hideImages(Context context, List<ImageEntity> entities) {
        // Without both a password and a question, nothing is hidden: the password screen opens and
        // the method returns false.
        if (!isPasswordSet()) {
            AndroidUtil.start(context, SetPasswordActivtiy.class);
            return false;
        } else {
            ArrayList fileItems = new ArrayList(entities.size());
            for (ImageEntity entity : entities) {
                FileItem fileItem;
                if (entity.isImage()) {
                    fileItem = new VideoFileItem();
                } else {
                    fileItem = new MediaFileTask();
                }
                fileItem.path = entity.getPath();
                // Items are marked hidden and carry the entity title; HideResultListener gets the
                // original entities.
                fileItem.hidden = true;
                fileItem.title = entity.getTitle();
                fileItems.add(fileItem);
            }
            TaskManager.getInstance().runCompress(fileItems, new HideResultListener(context, entities), new DialogLauncher());
            return true;
        }
    }

    public static boolean copyImages(Context context, List<ImageEntity> entities, File dir, String albumName, DoneCallback doneCallback) {
        ArrayList sourceList = new ArrayList(entities.size());
        List<ImageEntity> copyList = new ArrayList<>();
        String targetPath;
        if (dir != null) {
            targetPath = dir.getAbsolutePath();
        } else {
            targetPath = GalleryPaths.getAlbumFolder(albumName).getAbsolutePath();
        }
        if (!isPathAllowed(context, targetPath)) {
            ToastUtil.show(context, R.string.operation_limit);
            return false;
        }
        for (ImageEntity entity : entities) {
            FileItem fileItem;
            if (entity.isImage()) {
                fileItem = new VideoFileItem();
            } else {
                fileItem = new MediaFileTask();
            }
            fileItem.path = entity.getPath();
            fileItem.targetPath = targetPath;
            // Each copy describes the file at its new place. Its mime type holds the source path
            // that handleInsertedImages matches against, its width holds the bucket id hash, its
            // bucket holds the folder name, and its duration is reset to 0. The originals stay
            // unchanged.
            ImageEntity copy = entity.copy();
            String filePath = targetPath + File.separator
                    + StorageUtil.getNameWithoutExtension(entity.getPath() + StorageUtil.getExtension(entity.getPath()));
            String folderName = new File(targetPath).getName();
            copy.setMimeType(entity.getPath());
            copy.setPath(filePath);
            copy.setWidth(targetPath.toLowerCase().hashCode());
            copy.setBucketName(folderName);
            copy.setDuration(0L);
            sourceList.add(fileItem);
            copyList.add(copy);
        }
        // CopyResultListener receives the prepared copies.
        TaskManager.getInstance().runMove(sourceList, new CopyResultListener(context, doneCallback, copyList), new DialogLauncher());
        return true;
    }

    public static boolean cutVideo(BaseActivity baseActivity, ImageEntity imageEntity) {
        AdManager.showInterstitialAd(baseActivity, new StartVideoCutRunnable(baseActivity, imageEntity));
        return true;
    }

    public static boolean restoreFromPrivate(Context context, List<ImageEntity> entities) {
        ArrayList fileItems = new ArrayList(entities.size());
        for (ImageEntity entity : entities) {
            FileItem fileItem;
            if (entity.isImage()) {
                fileItem = new VideoFileItem();
            } else {
                fileItem = new MediaFileTask();
            }
            fileItem.path = entity.getPath();
            fileItem.hidden = false;
            fileItem.title = entity.getTitle();
            // The entity changes before the task runs: its mime type keeps the hidden path for
            // later matching, its path becomes the name HiddenNameUtil restores in the same
            // folder, and its favorite time is cleared. The FileItem still points at the hidden
            // path.
            entity.setMimeType(entity.getPath());
            String sourcePath = fileItem.path;
            File sourceFile = new File(sourcePath);
            String parentPath = sourceFile.getParent();
            String fileName = sourceFile.getName();
            String restoredPath = parentPath + File.separator + HiddenNameUtil.restoreName(fileName);
            entity.setPath(restoredPath);
            entity.setFavoriteTime(0L);
            fileItems.add(fileItem);
        }
        // Unlike hideImages, this needs no password.
        TaskManager.getInstance().runCompress(fileItems, new UnhideResultListener(context, entities), new DialogLauncher());
        return true;
    }

    public static boolean deleteImages(Context context, List<ImageEntity> entities) {
        ArrayList fileItems = new ArrayList(entities.size());
        for (ImageEntity entity : entities) {
            FileItem fileItem;
            if (entity.isImage()) {
                fileItem = new VideoFileItem();
            } else {
                fileItem = new MediaFileTask();
            }
            fileItem.path = entity.getPath();
            fileItem.hidden = false;
            fileItem.title = entity.getTitle();
            fileItems.add(fileItem);
        }
        // Nothing is deleted at this point; the dialog shows the item count, and
        // DeleteClickListener holds the items and entities for the confirmation.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(context, fileItems.size(), new DeleteClickListener(fileItems, context, entities));
        try {
            // If show throws, the exception is printed and the method still returns true.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
