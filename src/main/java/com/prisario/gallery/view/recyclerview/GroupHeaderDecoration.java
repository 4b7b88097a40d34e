/*
 * Draws a white band across the top of the list, after the rows are drawn, holding the section
 * title that the GroupedAdapterListener gives for the first attached child. No item offsets are
 * set aside for the band, so it covers the top of whatever rows lie beneath it.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

/**
 * Keeps the title of the section at the top of the list pinned above it while the list scrolls,
 * for an adapter that tells each row's section title.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    private final GroupedAdapterListener adapter;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Band height in pixels (36dp), which is also the box the title is centred in vertically.
     */
    private final int height;
    private final int padding;

    public GroupHeaderDecoration(Context context, GroupedAdapterListener adapter) {
        this.adapter = adapter;
        height = DensityUtil.dp2px(context, 36f);
        padding = DensityUtil.dp2px(context, 12f);
        background.setColor(Color.WHITE);
        text.setColor(Color.DKGRAY);
        text.setTextSize(DensityUtil.sp2px(context, 14f));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The title is taken from child 0, the first attached view, not from whichever row lies
        // under the band.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // A view whose adapter position is unknown, such as one being removed, yields NO_POSITION,
        // and nothing is drawn for that frame.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String title = adapter.getSectionTitle(position);
        if (title == null) {
            return;
        }
        canvas.drawRect(0, 0, parent.getWidth(), height, background);
        // The baseline is (height - ascent - descent) / 2, where ascent is negative. With height
        // 36, ascent -10 and descent 3 this gives 21.5, so the glyphs span 11.5 to 24.5 around the
        // band's middle at 18.
        canvas.drawText(title, padding, (height - text.ascent() - text.descent()) / 2f, text);
    }
}
