package com.prisario.photoeditor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over a screen's content. It takes the touches meant for the views under it while it
 * shows.
 */
public final class LoadingDialog extends FrameLayout {
    private final ViewGroup container;

    private LoadingDialog(Context context, ViewGroup container) {
        super(context);
        this.container = container;
        setBackgroundColor(0x66000000);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Adds a new spinner on top of the container and shows it.
     */
    public static LoadingDialog showIn(ViewGroup container) {
        LoadingDialog dialog = new LoadingDialog(container.getContext(), container);
        dialog.show();
        return dialog;
    }

    public void show() {
        if (getParent() == null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            container.removeView(this);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }
}
