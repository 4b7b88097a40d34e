/*
 * Concrete pull-to-refresh layout whose inflated header shows photo and video counts. The header's
 * top margin follows the drag offset, and the state becomes pull ready once the header is fully
 * out. On release the header either slides back hidden or is shown fully while loading starts.
 */
package com.prisario.gallery.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import photo.album.hd.gallery.quickpic.R;

public class RefreshLayout extends RefreshBaseView {
    private TextView headerSizeText;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onReleased(LayoutParams lp) {
        // State 0 means the header was not fully pulled out, so it slides back over 500ms.
        // Otherwise it is shown fully and the refresh listener is called.
        if (state == 0) {
            startAnimation(500, -3);
        } else {
            startAnimation(300, -1);
            startLoading();
            if (refreshListener != null) {
                refreshListener.onRefresh();
                setState(2);
            }
        }
    }

    @Override
    protected void onOffsetChanged(LayoutParams lp, int offset) {
        lp.topMargin = offset;
        int state = this.state;
        // Example with a 90px header: offset -30 is still partly hidden and resets the state. An
        // offset of 0 or more reports pull ready only once, because state 1 returns early.
        if (offset < 0) {
            if (state != 0) {
                resetState();
            }
        } else {
            if (state == 1) {
                return;
            }
            setPullReady();
        }
    }

    @Override
    protected View createHeaderView() {
        // Runs from the base constructor, before this class's field initializers; headerSizeText
        // has no initializer, so this assignment is kept.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_refresh_header, null);
        headerSizeText = view.findViewById(R.id.header_size);
        return view;
    }

    public void setMediaCount(int imageCount, int videoCount) {
        // Plural strings are chosen only for counts above 1, so 0 takes the singular form; for
        // example, 1 image and 3 videos picks photo_videos_size.
        headerSizeText.setText(imageCount > 1 ? videoCount > 1 ? String.format(context.getString(R.string.photos_videos_size), imageCount, videoCount)
                : String.format(context.getString(R.string.photos_video_size), imageCount, videoCount) : videoCount > 1 ? String.format(context.getString(R.string.photo_videos_size), imageCount, videoCount)
                : String.format(context.getString(R.string.photo_video_size), imageCount, videoCount));
    }
}
