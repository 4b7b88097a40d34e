package com.prisario.gallery.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.gallery.activity.LockActivtiy;
import com.prisario.gallery.event.MainThreadBus;
import com.prisario.gallery.privacy.Placeholder;
import com.stats.agent.PageAgent;

/**
 * Every screen extends this. It turns on edge-to-edge status bars, reports page pause and resume
 * to PageAgent, and exposes whether the activity has been destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean destroyed = false;
    private boolean onBus;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is reset on every create, so a reused flag never reads true while the activity is
        // live.
        destroyed = false;
        new Placeholder();
        // From API 22 the status bar is transparent and the layout extends under it. On API 19–21
        // the translucent flag is used instead. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Screens built on the hooks below: the intent is read first (true ends here), then the
        // layout is set and handed to initViews. Screens that set their own layout return 0.
        if (loadIntentData(savedInstanceState)) {
            return;
        }
        if (getLayoutId() != 0) {
            View contentView = getLayoutInflater().inflate(getLayoutId(), null);
            setContentView(contentView);
            initViews(contentView, savedInstanceState);
            // These screens get their @Subscribe methods called from here on.
            MainThreadBus.getInstance().register(this);
            onBus = true;
        }
    }

    /**
     * Reads what the screen needs from its intent; true when the screen has finished instead.
     */
    protected boolean loadIntentData(Bundle savedInstanceState) {
        return false;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews(View contentView, Bundle savedInstanceState) {
    }

    /**
     * True when the layout holds the custom toolbar, which the screen sets up in initViews.
     */
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * True for screens that belong to the private album's lock (the lock screen, private details).
     */
    protected boolean isPrivacyMode() {
        return false;
    }

    /**
     * The private album was locked again (LockPrivateEvent): a screen showing it asks for the
     * password; leaving that check closes the private screens (CancelLockEvent).
     */
    protected void handleLockPrivate() {
        LockActivtiy.start(this);
    }

    @Override
    protected void onDestroy() {
        // This is set before super.onDestroy() so that anything torn down during destruction
        // already sees true.
        destroyed = true;
        if (onBus) {
            MainThreadBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Persistent state is intentionally not saved
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageAgent.onResume(this);
    }
}
