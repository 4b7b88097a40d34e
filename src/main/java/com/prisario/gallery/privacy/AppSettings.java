/*
 * Stores and reads the gallery's user settings through Android SharedPreferences, using one lazily
 * created shared instance. Display, sort and slideshow options go to the "app_sp" file, and the
 * password, security question and answer, lock options and view size go to the "security_sp" file.
 * Every accessor opens its file from the stored context on each call, so nothing is cached in the
 * object. setContext must be called before any getter or setter, or the first preferences lookup
 * throws a NullPointerException.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile AppSettings instance;
    /**
     * Set once through setContext; every preferences read and write goes through it, and it stays
     * null until then.
     */
    private Context context;

    private AppSettings() {
    }

    /**
     * Double-checked locking: only the first callers take the class lock, and the inner check
     * keeps a second thread from making another instance.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    // 类型
    public final void setType(int i) {
        // commit writes synchronously and blocks until stored, while the setters that use apply
        // only queue the write.
        this.context.getSharedPreferences("app_sp", 0).edit().putInt("type", i).commit();
    }

    // The videos screen lays its videos out on a timeline (else by folder).
    public final boolean isVideoTimeline() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("video_timeline", false);
    }

    public final void setVideoTimeline(boolean timeline) {
        this.context.getSharedPreferences("app_sp", 0).edit().putBoolean("video_timeline", timeline).apply();
    }

    /**
     * Must run before any other accessor; a later call replaces the context used by all following
     * reads and writes.
     */
    public final void setContext(Context mainApplicationContext) {
        this.context = mainApplicationContext;
    }

    // 答案
    public final void setAnswer(String str) {
        this.context.getSharedPreferences("security_sp", 0).edit().putString("answer", str).apply();
    }

    public final void setAlbumReverse(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_album_reverse", z);
        edit.commit();
    }

    public final int getType() {
        int i = this.context.getSharedPreferences("app_sp", 0).getInt("type", 0);
        // Any stored value above 2 reads back as 0; for example 5 gives 0 and 2 gives 2, while
        // values below 0 pass through unchanged.
        return i <= 2 ? i : 0;
    }

    public final void setOpenCount(int i) {
        this.context.getSharedPreferences("app_sp", 0).edit().putInt("preference_open_count", i).commit();
    }

    public final void setQuestion(String str) {
        this.context.getSharedPreferences("security_sp", 0).edit().putString("question", str).apply();
    }

    public final void setSortReverse(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_pic_reverse", z);
        edit.commit();
    }

    public final int getOpenCount() {
        return this.context.getSharedPreferences("app_sp", 0).getInt("preference_open_count", 0);
    }

    public final void setPassword(String str) {
        this.context.getSharedPreferences("security_sp", 0).edit().putString("password", str).commit();
    }

    public final void setAlbumViewAs(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("album_view_as", z);
        edit.commit();
    }

    public final int getPrivateSortType() {
        // Falls back to SortType.DEFAULT_PRIVATE when nothing was saved, and getAlbumSortType uses
        // SortType.DEFAULT_ALBUM the same way.
        return this.context.getSharedPreferences("app_sp", 0).getInt("private_sort_type", SortType.DEFAULT_PRIVATE);
    }

    public final void setPrivateSortType(int i) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putInt("private_sort_type", i);
        edit.commit();
    }

    public final void setAutoSlide(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_auto_slide", z);
        edit.commit();
    }

    public final void setAlbumSortType(int i) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putInt("album_sort_type", i);
        edit.commit();
    }

    public final void setSlideTime(int i) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putInt("slide_time", i);
        edit.commit();
    }

    public final void setHidePic(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_hide_pic", z);
        edit.commit();
    }

    public final boolean getAlbumReverse() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_album_reverse", false);
    }

    public final int getAlbumSortType() {
        return this.context.getSharedPreferences("app_sp", 0).getInt("album_sort_type", SortType.DEFAULT_ALBUM);
    }

    public final void setHideVideo(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_hide_video", z);
        edit.commit();
    }

    public final void setAutoSlideTime(int i) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putInt("auto_slide_time", i);
        edit.commit();
    }

    public final void setAppSkin(int i) {
        this.context.getSharedPreferences("app_sp", 0).edit().putInt("key_app_skin", i).commit();
    }

    public final void setShowPicTime(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_show_pic_time", z);
        edit.commit();
    }

    public final boolean getPicReverse() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_pic_reverse", false);
    }

    public final void setViewSize(int i) {
        // Kept in "security_sp", not "app_sp", so getViewSize must read the same file.
        SharedPreferences.Editor edit = this.context.getSharedPreferences("security_sp", 0).edit();
        edit.putInt("key_view_size", i);
        edit.commit();
    }

    public final void setShowPicAddr(boolean z) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("app_sp", 0).edit();
        edit.putBoolean("is_show_pic_addr", z);
        edit.commit();
    }

    public final boolean getAlbumViewAs() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("album_view_as", false);
    }

    public final int getSlideTime() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("app_sp", 0);
        int i = -1;
        try {
            // If the key holds a string, getInt throws, the exception is printed, and i keeps the
            // -1 sentinel.
            i = sharedPreferences.getInt("slide_time", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Older versions may have stored the value as a string
        if (i == -1) {
            // Reached only through the -1 sentinel; parses the string form and uses "3" when the
            // key is absent.
            i = Integer.parseInt(sharedPreferences.getString("slide_time", "3"));
        }
        return i;
    }

    public final int getAutoSlideTime() {
        // Returns 8 until setAutoSlideTime stores a value.
        return this.context.getSharedPreferences("app_sp", 0).getInt("auto_slide_time", 8);
    }

    public final boolean getAutoSlide() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_auto_slide", false);
    }

    public final boolean getHidePic() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_hide_pic", false);
    }

    public final boolean getHideVideo() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_hide_video", false);
    }

    public final boolean getShowPicTime() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_show_pic_time", false);
    }

    public final boolean getShowPicAddr() {
        return this.context.getSharedPreferences("app_sp", 0).getBoolean("is_show_pic_addr", false);
    }

    public final int getAppSkin() {
        // Returns this fixed colour-like int until setAppSkin stores one.
        return this.context.getSharedPreferences("app_sp", 0).getInt("key_app_skin", -11890696);
    }

    public final int getViewSize() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("security_sp", 0);
        // The editor is opened and cleared but never committed, so the read below still sees the
        // stored value, which defaults to 4.
        sharedPreferences.edit().clear();
        return sharedPreferences.getInt("key_view_size", 4);
    }

    public final String getAnswer() {
        // Returns null until setAnswer has stored an answer; getQuestion and getPassword behave
        // the same way.
        return this.context.getSharedPreferences("security_sp", 0).getString("answer", null);
    }

    public final String getQuestion() {
        return this.context.getSharedPreferences("security_sp", 0).getString("question", null);
    }

    public final String getPassword() {
        return this.context.getSharedPreferences("security_sp", 0).getString("password", null);
    }

    // Lock style 0 pattern, 1 number; the number password, when one was set; when the private
    // album locks; whether the security question screen offers "skip" (once).
    public final String getNumberPassword() {
        return this.context.getSharedPreferences("security_sp", 0).getString("number_password", null);
    }

    public final int getLockStyle() {
        return this.context.getSharedPreferences("security_sp", 0).getInt("lock_style", 0);
    }

    public final void setLockStyle(int style) {
        this.context.getSharedPreferences("security_sp", 0).edit().putInt("lock_style", style).apply();
    }

    public final boolean getLockImmediately() {
        return this.context.getSharedPreferences("security_sp", 0).getBoolean("lock_immediately", false);
    }

    public final void setLockImmediately(boolean immediately) {
        this.context.getSharedPreferences("security_sp", 0).edit().putBoolean("lock_immediately", immediately).apply();
    }

    public final boolean isShowSkip() {
        // Defaults to true, so the skip option shows until setShowSkip(false) is stored.
        return this.context.getSharedPreferences("security_sp", 0).getBoolean("show_skip", true);
    }

    public final void setShowSkip(boolean show) {
        this.context.getSharedPreferences("security_sp", 0).edit().putBoolean("show_skip", show).apply();
    }
}
