/*
 * Process-wide entry point for file operations. Once init has supplied a context, each run method
 * wraps the given items in one checker per item and queues a TaskRunner on a single-thread
 * executor, so batches run one at a time in the order they were submitted. It also holds display
 * settings (icon, text, subtext and accent colors) and the static hidden-file directory and name,
 * which every caller shares.
 */
package com.prisario.file.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.prisario.file.ResourceIds;
import com.prisario.file.cache.MediaLibrary;
import com.prisario.file.model.FileItem;
import com.prisario.file.storage.AccreditManager;
import com.prisario.file.storage.FileRecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskManager {
    /**
     * This default is taken from external storage when the class loads; setHiddenDirPath replaces
     * it only with a non-empty value.
     */
    public static String hiddenDirPath = Environment.getExternalStorageDirectory() + "/FileManager/HiddenFile";
    public static String hiddenFileName = ".hiddenFile";
    /**
     * Created lazily by getInstance; the static setters return this field, so they return null
     * until getInstance has run.
     */
    private static TaskManager instance;
    private int accentColor;
    private Context context;
    private Executor executor;
    /**
     * Paths added by addHiddenPath. The list is cleared whenever a rename, move, copy or compress
     * batch is queued, but runDelete leaves it as it is.
     */
    private List hiddenPaths;
    private Drawable icon;
    private int subtextColor;
    private int textColor;

    private TaskManager() {
        this.hiddenPaths = new ArrayList();
        this.textColor = -16777216;
        this.subtextColor = -10066330;
        this.accentColor = -16745729;
        // There is one worker thread, so a later batch waits until the current TaskRunner returns,
        // including while that runner is blocked on pause or on an access request.
        this.executor = Executors.newFixedThreadPool(1);
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public static TaskManager setHiddenDirPath(String hiddenDirPath) {
        if (!TextUtils.isEmpty(hiddenDirPath)) {
            TaskManager.hiddenDirPath = hiddenDirPath;
        }
        return instance;
    }

    public static TaskManager setHiddenFileName(String hiddenFileName) {
        if (!TextUtils.isEmpty(hiddenFileName)) {
            TaskManager.hiddenFileName = hiddenFileName;
        }
        return instance;
    }

    public static List listHiddenFiles() {
        return FileRecordStore.getRecords(true);
    }

    public final TaskManager setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return instance;
    }

    /**
     * Must be called before any run method, because the checkers and TaskRunner use the stored
     * context and TaskRunner's constructor reads its main looper. Keeping the application context
     * means the singleton holds no Activity.
     */
    public final TaskManager init(Context context) {
        this.context = context.getApplicationContext();
        // The default icon is loaded from the passed context's resources; setIcon can replace it
        // afterwards.
        this.icon = context.getResources().getDrawable(ResourceIds.defaultIcon);
        AccreditManager.getInstance().init(this.context);
        MediaLibrary.getInstance().init(this.context);
        return instance;
    }

    public final TaskManager setIcon(Drawable icon) {
        this.icon = icon;
        return instance;
    }

    /**
     * Queues a batch with exactly one rename checker; a null task is still queued and ends in the
     * failed list with a null path.
     */
    public final void runRename(FileItem task, ResultCallback resultCallback, TaskUi uiCallback) {
        List arrayList = new ArrayList();
        arrayList.add(new RenameTaskChecker(context, task));
        hiddenPaths.clear();
        this.executor.execute(new TaskRunner(context, arrayList, resultCallback, uiCallback));
    }

    public final void runDelete(List items, ResultCallback resultCallback, TaskUi uiCallback) {
        // A null or empty list queues nothing, so the result callback is never called.
        if (items != null && items.size() > 0) {
            List arrayList = new ArrayList();
            for (FileItem task : (List<FileItem>) items) {
                arrayList.add(new DeleteTaskChecker(context, task));
            }
            this.executor.execute(new TaskRunner(this.context, arrayList, resultCallback, uiCallback));
        }
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void runMove(List items, ResultCallback resultCallback, TaskUi uiCallback) {
        // The list must not be null; an empty list queues nothing and no callback fires.
        if (items.size() > 0) {
            List arrayList = new ArrayList();
            for (FileItem task : (List<FileItem>) items) {
                arrayList.add(new MoveTaskChecker(context, task));
            }
            hiddenPaths.clear();
            this.executor.execute(new TaskRunner(context, arrayList, resultCallback, uiCallback));
        }
    }

    public final void addHiddenPath(String path) {
        // Null or empty paths are ignored, so the list holds only non-empty strings.
        if (!TextUtils.isEmpty(path)) {
            hiddenPaths.add(path);
        }
    }

    public final void runCopy(List items, ResultCallback resultCallback, TaskUi uiCallback) {
        // The same list rules as runMove apply; each item gets its own CopyTaskChecker.
        if (items.size() > 0) {
            List arrayList = new ArrayList();
            for (FileItem task : (List<FileItem>) items) {
                arrayList.add(new CopyTaskChecker(context, task));
            }
            this.hiddenPaths.clear();
            this.executor.execute(new TaskRunner(context, arrayList, resultCallback, uiCallback));
        }
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void runCompress(List items, ResultCallback resultCallback, TaskUi uiCallback) {
        // The same list rules as runMove apply; each item gets a CompressTaskChecker.
        if (items.size() > 0) {
            List arrayList = new ArrayList();
            for (FileItem task : (List<FileItem>) items) {
                arrayList.add(new CompressTaskChecker(context, task));
            }
            hiddenPaths.clear();
            this.executor.execute(new TaskRunner(context, arrayList, resultCallback, uiCallback));
        }
    }

    public final int getSubtextColor() {
        return this.subtextColor;
    }

    public final int getAccentColor() {
        return this.accentColor;
    }
}
