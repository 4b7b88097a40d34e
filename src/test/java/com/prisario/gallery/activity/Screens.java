package com.prisario.gallery.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisario.gallery.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import photo.album.hd.gallery.quickpic.R;

/**
 * Test helper: the intent a screen's start() builds, started from a plain screen.
 */
final class Screens {

    static Intent startedBy(Consumer<BaseActivity> start) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(R.style.MainTheme);
        BaseActivity host = controller.setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }
}
