package com.prisario.push;

/** What the reminder notification says, how often it comes and what it opens. */
public final class PushConfig {
    int[] messageIds = new int[0];
    long interval;
    boolean sound;
    boolean vibrate;
    boolean lights;
    boolean autoCancel;
    boolean legacyStyle;
    Class targetActivity;

    /** The texts (string resources) that the reminders take in turn. */
    public PushConfig setMessageIds(int[] messageIds) {
        this.messageIds = messageIds;
        return this;
    }

    /** Time between reminders, in milliseconds. */
    public PushConfig setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public PushConfig enableSound() {
        sound = true;
        return this;
    }

    public PushConfig enableVibrate() {
        vibrate = true;
        return this;
    }

    public PushConfig enableLights() {
        lights = true;
        return this;
    }

    /** The notification goes away when it is tapped. */
    public PushConfig enableAutoCancel() {
        autoCancel = true;
        return this;
    }

    /** The activity that a tap on the notification opens. */
    public PushConfig setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    /** Before Lollipop the notification shows the app's own (coloured) icon. */
    public PushConfig setLegacyStyle(boolean legacyStyle) {
        this.legacyStyle = legacyStyle;
        return this;
    }

    public PushConfig build() {
        return this;
    }
}
