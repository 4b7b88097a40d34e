/*
 * On each alarm broadcast, takes the config that PushManager holds, picks the next reminder text
 * by a counter kept in the "push" preferences, makes sure the notification channel exists on
 * Android O and later, and posts a notification that opens the configured activity. Every reminder
 * is posted under the same notification id, so a new one replaces a reminder that is still shown
 * instead of adding to it.
 */
package com.prisario.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import photo.album.hd.gallery.quickpic.R;

/** Shows the reminder when its alarm goes off; the texts take turns. */
public final class PushReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The process that the alarm starts sets the config up again in its application.
        PushConfig config = PushManager.getInstance().getConfig();
        // With no config nothing can be built, and an empty text array would make the modulo below
        // divide by zero, so both cases end here without a notification.
        if (config == null || config.messageIds.length == 0) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // The stored counter is reduced modulo the current text count, so the index stays valid
        // even if the list got shorter; with 3 texts and a stored 5 the index is 2, then 3 is
        // stored, which the next alarm turns into 0.
        int index = preferences.getInt("next_message", 0) % config.messageIds.length;
        preferences.edit().putInt("next_message", index + 1).apply();

        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From O on, the channel's vibration, lights and sound decide what the notification does;
        // the setDefaults flags below serve older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(config.vibrate);
            channel.enableLights(config.lights);
            if (!config.sound) {
                // Without this the channel would keep the default notification sound even with
                // sound off in the config.
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
        // A receiver's context has no task of its own, so NEW_TASK is needed to start an activity;
        // CLEAR_TOP brings back an open instance of the target by closing the activities above it.
        Intent target = new Intent(context, config.targetActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int appIcon = context.getApplicationInfo().icon;
        int defaults = (config.sound ? Notification.DEFAULT_SOUND : 0)
                | (config.vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (config.lights ? Notification.DEFAULT_LIGHTS : 0);
        // The app's own icon is used only in legacy style and only when the app declares one (icon
        // 0 means none); otherwise the bundled push icon is used.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.legacyStyle && appIcon != 0 ? appIcon : R.drawable.push_icon_ads)
                .setContentTitle(title)
                .setContentText(context.getString(config.messageIds[index]))
                .setDefaults(defaults)
                .setAutoCancel(config.autoCancel)
                .setContentIntent(contentIntent)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
