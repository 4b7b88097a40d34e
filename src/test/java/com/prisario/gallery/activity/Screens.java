package com.prisario.gallery.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import photo.album.hd.gallery.quickpic.R;

/**
 * Test helper: the intent a screen's start() builds, started from a plain screen that it then covers;
 * a view by its text.
 */
final class Screens {

    static Intent startedBy(Consumer<BaseActivity> start) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(R.style.MainTheme);
        BaseActivity host = controller.setup().get();
        start.accept(host);
        controller.pause().stop();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The first text view in the tree that reads the text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
