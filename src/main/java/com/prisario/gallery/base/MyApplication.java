/*
 * The process-wide entry point. attachBaseContext sets up push notifications once. onCreate then
 * configures, in order, the settings store, the skin colour, the app wall and ads, and the
 * hidden-file task manager with a progress drawable tinted in the skin colour. After that it
 * copies saved settings into Settings2's static fields and registers LockOnLeave. Activities
 * passed to addActivity are kept so that exitApp can end them all on an ExitThread.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;

import com.prisario.ads.AdConfig;
import com.prisario.ads.AdManager;
import com.prisario.ads.admob.AdmobUnit;
import com.prisario.ads.core.request.AdRequest;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.file.task.TaskManager;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.event.LockPrivateEvent;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.image.ImageLoader;
import com.prisario.gallery.group.ColorManager;
import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.CountDownManager;
import com.prisario.gallery.privacy.Settings2;
import com.prisario.push.PushConfig;
import com.prisario.push.PushManager;
import com.lb.library.AndroidUtil;
import com.lb.library.FolderConfig;
import com.lb.library.Logger;

import java.util.LinkedList;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate and null before it runs. It is static so code without a context
     * of its own, such as HiddenImageLoader's date labels, can reach one.
     */
    public static Context appContext;
    /**
     * Filled by addActivity and read by ExitThread. This class never removes entries.
     */
    List activities = new LinkedList();

    public final void exitApp() {
        new ExitThread(this).start();
    }

    // 添加Activity
    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!PushManager.getInstance().isInitialized()) {
            // Configures five notification texts, an interval of 172800000 ms (48 hours) and
            // MainActivity as the target. The legacy style is used below API 21.
            PushManager.getInstance().init(this,
                    new PushConfig()
                            .setMessageIds(new int[]{
                                    R.string.push_notification_1,
                                    R.string.push_notification_2,
                                    R.string.push_notification_3,
                                    R.string.push_notification_4,
                                    R.string.push_notification_5
                            })
                            .setInterval(172800000L)
                            .enableSound()
                            .enableVibrate()
                            .enableLights()
                            .enableAutoCancel()
                            .setTargetActivity(MainActivity.class)
                            .setLegacyStyle(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            .build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AndroidUtil.init(this, 269327414, -1500047619);

        // AppSettings gets its context first because ColorManager.init reads the saved skin
        // through it, and the Settings2 copies below also read from it.
        AppSettings.getInstance().setContext(appContext);
        FolderConfig.getInstance().setRootFolder("GalleryMenu");
        // Loads the saved skin colour. createColorFilter and getColor below depend on it, so this
        // must stay ahead of the drawable and TaskManager setup.
        ColorManager.getInstance().init(appContext);
        AppWallManager.getInstance().init(getApplicationContext(), new AppWallConfig().enableGiftBox().enableNotification().enableAutoLoad());
        // Turns on every ad format and preloading, with one AdMob unit per format. Debug logging
        // follows Logger.debug.
        AdManager.with((AdRequest) null).init(appContext, new AdConfig()
                .enableShowBanner().enableShowInterstitial().enableRect().enableNative().enableSplash().enableExitAd().enablePreload()
                .addAdUnit(new AdmobUnit()
                        .addBanner("ADMOB_BANNER_MAIN", "YOUR_ADMOB_BANNER_UNIT_ID")
                        .addInterstitial("ADMOB_INTERSTITIAL_MAIN", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
                        .addRect("ADMOB_RECT_MAIN", "YOUR_ADMOB_RECT_UNIT_ID")
                        .addNative("ADMOB_NATIVE_MAIN", "YOUR_ADMOB_NATIVE_UNIT_ID")
                ).setDebug(Logger.debug)
        );
        Drawable drawable = this.getResources().getDrawable(R.drawable.accet_progress_bg_drawable);
        Drawable drawable2 = this.getResources().getDrawable(R.drawable.accet_progress_bg_drawable);
        drawable2.setColorFilter(ColorManager.getInstance().createColorFilter());
        ClipDrawable clipDrawable = new ClipDrawable(drawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // The plain drawable is the track. The second copy, tinted with the skin colour and
        // clipped horizontally from the left, is the fill. The background and progress ids let a
        // ProgressBar find each layer.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                drawable,
                clipDrawable
        });
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        TaskManager.getInstance().setAccentColor(ColorManager.getInstance().getColor()).setIcon(layerDrawable);
        TaskManager.getInstance().init(appContext);
        // for hide
        TaskManager.setHiddenDirPath(Environment.getExternalStorageDirectory() + "/GalleryMenu/Hide_File");
        TaskManager.setHiddenFileName(".hide_image").setAccentColor(ColorManager.getInstance().getColor()).setIcon(layerDrawable);
        // Other code reads these Settings2 fields directly instead of going to AppSettings.
        // lockImmediately in particular decides whether LockOnLeave locks the album.
        Settings2.slideTime = AppSettings.getInstance().getSlideTime();
        Settings2.autoSlideTime = AppSettings.getInstance().getAutoSlideTime();
        Settings2.hidePic = AppSettings.getInstance().getHidePic();
        Settings2.hideVideo = AppSettings.getInstance().getHideVideo();
        Settings2.showPicTime = AppSettings.getInstance().getShowPicTime();
        Settings2.showPicAddr = AppSettings.getInstance().getShowPicAddr();
        Settings2.autoSlide = AppSettings.getInstance().getAutoSlide();
        Settings2.lockImmediately = AppSettings.getInstance().getLockImmediately();
        CountDownManager.getInstance().createTimer();
        ImageLoader.initScreenSize(appContext);
        // Registered last, so locking on leave only begins after Settings2.lockImmediately has
        // been copied above.
        registerActivityLifecycleCallbacks(new LockOnLeave());
    }

    /**
     * Counts the started screens. When the last one leaves the foreground and the private album
     * locks as soon as it is left, it is locked again: the open private screens ask for the pattern.
     */
    private static final class LockOnLeave implements ActivityLifecycleCallbacks {
        /**
         * The number of activities between onStart and onStop across the whole app. Zero means no
         * screen is visible.
         */
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: moving from screen A to screen B starts B before A stops, so the count goes
            // 1, 2, 1 and nothing locks. Pressing Home stops the last screen, the count reaches 0
            // and the album locks. A rotation is skipped through isChangingConfigurations.
            if (--started == 0 && !activity.isChangingConfigurations() && Settings2.lockImmediately) {
                // The flag is cleared before posting, so handlers of LockPrivateEvent already see
                // the album as locked.
                Settings2.privacyUnlocked = false;
                MainThreadBus.getInstance().post(new LockPrivateEvent());
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
