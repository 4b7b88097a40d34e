/*
 * Fills in place names for images stored without an address. startLoading asks the image database
 * for those images and queues one AddressTask for each in pending. When any are queued and a
 * network is connected, it starts a LoaderThread that runs them in turn. When the queue empties or
 * running is cleared, notifyFinished posts a FinishRunnable so the listener hears of it on the
 * handler's thread. setRunning and isRunning synchronize on the loader.
 */
package com.prisario.gallery.group;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class GeocodeLoader {

    ConnectivityManager connectivityManager;
    Geocoder geocoder;
    /**
     * A Vector, so LoaderThread's removes and startLoading's clear and addAll are each atomic on
     * their own.
     */
    Vector pending = new Vector();
    MediaListener listener;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, and FinishRunnable runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private ContentResolver resolver;
    List results = new ArrayList();
    boolean running = false;

    public GeocodeLoader(Context context) {
        resolver = context.getContentResolver();
        // Place names come back in the language of the device's configured locale.
        geocoder = new Geocoder(context, context.getResources().getConfiguration().locale);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    synchronized void setRunning(boolean running) {
        this.running = running;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private boolean hasNetwork() {
        boolean hasNetwork = false;
        // Returns true at the first network that reports CONNECTED. A null or empty array gives
        // false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null && networkInfos.length > 0) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    hasNetwork = true;
                    break;
                }
            }
        }
        return hasNetwork;
    }

    public final void startLoading() {
        // Clearing running makes an earlier LoaderThread stop before its next task.
        if (isRunning()) {
            setRunning(false);
        }
        if (pending != null) {
            pending.clear();
            pending.addAll(getPendingTasks());
        }
        // No thread starts when no image lacks an address or no network is connected, and the
        // listener is not notified in that case.
        if (!pending.isEmpty() && hasNetwork()) {
            setRunning(true);
            new LoaderThread(this).start();
        }
    }

    public final void setListener(MediaListener listener) {
        this.listener = listener;
    }

    private List getPendingTasks() {
        List tasks = new ArrayList();
        List entities = ImageDatabase.getInstance().queryImagesWithoutAddress();
        for (Object entity : entities) {
            AddressTask task = new AddressTask(this);
            task.entity = (ImageEntity) entity;
            tasks.add(task);
        }
        return tasks;
    }

    public final void notifyFinished() {
        // Without a listener nothing is posted, and results is left as it is.
        if (this.listener != null) {
            handler.post(new FinishRunnable(this));
        }
    }
}
