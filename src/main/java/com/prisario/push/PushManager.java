package com.prisario.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the reminder notification: the first one an interval after the app starts, then one
 * every interval. Each start of the app schedules it anew, so it comes only while the app is not
 * used.
 */
public final class PushManager {
    private static final PushManager instance = new PushManager();
    private PushConfig config;

    public static PushManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return config != null;
    }

    PushConfig getConfig() {
        return config;
    }

    /** The context may be an application whose attachBaseContext is still running. */
    public void init(Context context, PushConfig config) {
        this.config = config;
        Intent intent = new Intent(context, PushReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + config.interval,
                config.interval, operation);
    }
}
