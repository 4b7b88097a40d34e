/*
 * Holds one picture of the puzzle: its SelectImage, the filter, rotation and flip settings kept in
 * a GpuFilterTransformation, and the view the picture is currently drawn into. That view is either
 * a plain ImageView wrapped in ImageViewTarget or a sticker wrapped in StickerImageCallback.
 * Attaching a new view first detaches this item's listener from the old one. Each edit changes the
 * transformation and reloads the image through PuzzleImageLoader. Taps and long presses open a
 * PuzzleMenu, and deletion goes back to PuzzleActivity.removeItem.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.filter.base.FilterFactory;
import com.prisario.photoeditor.puzzle.image.GpuFilterTransformation;
import com.prisario.photoeditor.puzzle.image.PuzzleImageLoader;
import com.prisario.photoeditor.puzzle.image.StickerImageCallback;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.view.sticker.StickerImageTarget;
import com.prisario.photoeditor.view.sticker.StickerListener;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.ImageViewTarget;

public final class PuzzleItem implements View.OnClickListener, StickerListener {
    /**
     * There is at most one target at a time; it is null until a view is attached or after
     * releaseView.
     */
    private ImageTarget imageView;
    private SelectImage selectImage;
    private PuzzleActivity activity;
    private GpuFilterTransformation itemState;
    /**
     * The index passed to FilterFactory.create; setImagePath resets it to 0.
     */
    private int effectIndex;
    private boolean copied;

    public PuzzleItem(PuzzleActivity puzzleActivity, SelectImage selectImage) {
        this.activity = puzzleActivity;
        this.selectImage = selectImage;
        this.itemState = new GpuFilterTransformation();
    }

    /**
     * Unhooks this item from the old view so that view no longer opens menus or deletes this item.
     */
    private void releaseView() {
        if (this.imageView != null) {
            if (this.imageView instanceof ImageViewTarget) {
                ((ImageViewTarget) this.imageView).getImageView().setOnClickListener(null);
            } else if (this.imageView instanceof StickerImageCallback) {
                ((StickerImageCallback) this.imageView).getTarget().setListener(null);
            }
            this.imageView = null;
        }
    }

    public final ImageView getImageView() {
        // Returns null when nothing is attached or when the target is a sticker.
        return (this.imageView == null || !(this.imageView instanceof ImageViewTarget)) ? null : ((ImageViewTarget) this.imageView).getImageView();
    }

    public final void setEffect(int i) {
        this.effectIndex = i;
        this.itemState.setFilter(FilterFactory.create(i, this.activity));
        refreshView();
    }

    public final void attachSticker(Context context, StickerImageTarget stickerImageTarget) {
        releaseView();
        stickerImageTarget.setListener(this);
        // The application context is used for the load callback, not the passed context.
        this.imageView = new StickerImageCallback(context.getApplicationContext(), stickerImageTarget);
    }

    public final void attachImageView(ImageView imageView) {
        releaseView();
        // Passing null only detaches the current view and leaves none attached.
        if (imageView != null) {
            imageView.setBackgroundColor(-2171170);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);
            this.imageView = new ImageViewTarget(imageView);
        }
    }

    // Replaces the image and resets effect, rotation and flips
    public final void setImagePath(String str) {
        // The path is written into the shared SelectImage, so copies made by copy() see the new
        // path too.
        this.selectImage.path = str;
        this.effectIndex = 0;
        this.itemState.setFilter(null);
        this.itemState.setRotation(0);
        this.itemState.setFlipVertical(false);
        this.itemState.setFlipHorizontal(false);
        refreshView();
    }

    public final StickerImageTarget getStickerView() {
        return (this.imageView == null || !(this.imageView instanceof StickerImageCallback)) ? null : ((StickerImageCallback) this.imageView).getTarget();
    }

    public final void refreshView() {
        // Requires an attached view. The target is cleared and then reloaded with the current
        // filter, rotation and flips.
        this.imageView.clear();
        PuzzleImageLoader.loadBitmapCallback(this.imageView, this.selectImage.path, this.itemState);
    }

    public final void toggleFlipHorizontal() {
        this.itemState.setFlipHorizontal(!this.itemState.isFlipHorizontal());
        refreshView();
    }

    public final void toggleFlipVertical() {
        this.itemState.setFlipVertical(!this.itemState.isFlipVertical());
        refreshView();
    }

    // Stickers rotate their matrix around the center, other views reload with a new rotation
    public final void rotate() {
        if (this.imageView instanceof StickerImageCallback) {
            StickerImageTarget target = ((StickerImageCallback) this.imageView).getTarget();
            PointF pointF = new PointF();
            target.getCenter(pointF);
            target.mapPoints(pointF, new float[2], new float[2]);
            // For stickers, only the view matrix turns by 90 degrees around the centre;
            // itemState's rotation stays unchanged.
            target.getMatrix().postRotate(90.0f, pointF.x, pointF.y);
            target.invalidate();
            return;
        }
        // Rotation steps by 90 and wraps at 360. For example, 270 becomes (270 + 90) % 360 = 0.
        this.itemState.setRotation((this.itemState.getRotation() + 90) % 360);
        refreshView();
    }

    public final int getEffectIndex() {
        return this.effectIndex;
    }

    public final Context getContext() {
        return this.activity;
    }

    public final String getImagePath() {
        return this.selectImage.path;
    }

    @Override
    public final void onLongPress() {
        // The menu is anchored to the activity's content root because a sticker has no own view to
        // anchor to here.
        new PuzzleMenu(this).showAt(this.activity.findViewById(android.R.id.content));
    }

    @Override
    public final void onDelete() {
        this.activity.removeItem(this);
    }

    public final PuzzleItem copy() {
        // The copy shares the activity and SelectImage but gets a fresh transformation with no
        // effect. The copied flag is what makes collectTemplateItems stop at it.
        PuzzleItem puzzleItem = new PuzzleItem(this.activity, this.selectImage);
        puzzleItem.copied = true;
        return puzzleItem;
    }

    public final boolean isCopied() {
        return this.copied;
    }

    public final void refreshActivity() {
        this.activity.refreshTemplate();
    }

    public final SelectImage getSelectImage() {
        return this.selectImage;
    }

    @Override
    public final void onClick(View view) {
        // Only the tapped view is marked selected among its siblings before the menu opens next to
        // it.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setSelected(childAt == view);
        }
        new PuzzleMenu(this).showAt(view);
    }
}
