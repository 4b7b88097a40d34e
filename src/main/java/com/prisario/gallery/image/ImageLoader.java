/*
 * Loads gallery images into views through Glide and applies each entity's stored orientation.
 * initScreenSize fills the two static caps that loadScaleImage, loadThumbnail and
 * loadThumbnailScale pass to override, so it has to run before them. Grid loads go straight into
 * an ImageView with placeholder and error drawables. Scale loads either hand the raw path to a
 * ScaleImageView or decode a bitmap for ScaleImageTarget or ScaleImageLoadTarget, and the path
 * taken decides whether MediaTypeTransformation or the view does the turning.
 */
package com.prisario.gallery.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.transform.MediaTypeTransformation;
import com.prisario.gallery.view.subscaleview.ImageSource;
import com.prisario.gallery.view.subscaleview.ScaleImageView;
import com.lb.library.DisplayUtil;

import photo.album.hd.gallery.quickpic.R;

public final class ImageLoader {

    /**
     * Decode caps shared by every load that calls override; both stay 0 until initScreenSize runs.
     */
    private static int maxWidth;
    private static int maxHeight;

    public static void initScreenSize(Context context) {
        // Screen width held to at most 720 pixels, so a 1080-wide screen gives 720.
        maxWidth = Math.min(DisplayUtil.getScreenWidth(context), 720);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Takes the longer display side so the cap does not depend on current orientation, then
        // holds it to 1280: a 1080x2340 display gives 1280, a 480x800 one gives 800.
        maxHeight = Math.min(Math.max(dm.heightPixels, dm.widthPixels), 1280);
    }

    /**
     * getHeight() holds the orientation in degrees (rotateImage keeps it in 0..270), and a
     * MediaTypeTransformation is added only when it is nonzero.
     */
    public static void loadImage(Context context, ImageEntity entity, ImageView imageView) {
        if (entity.getHeight() != 0) {
            // DiskCacheStrategy.RESULT keeps the transformed output on disk, so the turned image
            // is reused without being turned again.
            Glide.with(context)
                    .load(entity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(new MediaTypeTransformation(context, entity.getHeight()))
                    .error(R.drawable.image_error)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(entity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_error)
                    .into(imageView);
        }
    }

    /**
     * getMediaType() is both the branch test and the degrees passed to MediaTypeTransformation; 0 skips
     * the transform.
     */
    public static void loadGroupImage(BaseActivity activity, GroupEntity entity, ImageView imageView) {
        if (entity.getMediaType() == 0) {
            Glide.with(activity)
                    .load(entity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_error)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load(entity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(new MediaTypeTransformation(activity, entity.getMediaType()))
                    .error(R.drawable.image_error)
                    .into(imageView);
        }
    }

    /**
     * Compares the two values rotateImage swaps and stores in the width and height columns. The
     * zero checks keep the division from dividing by zero and treat unknown sizes as normal.
     * Integer division truncates: 4000 and 1000 give 4, which is over 3, while 3999 and 1000 give
     * 3, which is not.
     */
    private static boolean isExtremeRatio(ImageEntity entity) {
        return entity.getRotation() != 0 && entity.getSortOrder() != 0 &&
                (Math.max(entity.getRotation(), entity.getSortOrder()) /
                        Math.min(entity.getRotation(), entity.getSortOrder()) > 3);
    }

    /**
     * Long, thin images skip Glide and reach the ScaleImageView by path with the orientation, so
     * they are not shrunk to the maxWidth by maxHeight cap; all others are decoded to a bitmap
     * within that cap.
     */
    public static void loadScaleImage(BaseActivity activity, ImageEntity entity, ScaleImageView imageView) {
        if (isExtremeRatio(entity)) {
            imageView.setImage(ImageSource.fromPath(entity.getPath()), entity.getHeight());
        } else {
            // This load applies no transformation, so ScaleImageTarget passes the orientation on
            // to the view.
            Glide.with(activity)
                    .load(entity.getPath())
                    .asBitmap()
                    .override(maxWidth, maxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .into(new ScaleImageTarget(imageView, entity));
        }
    }


    /**
     * Same orientation split as loadImage, but decoded within the maxWidth by maxHeight cap, with
     * no placeholder and no animation.
     */
    public static void loadThumbnail(Context context, ImageEntity entity, ImageView imageView) {
        if (entity.getHeight() != 0) {
            Glide.with(context)
                    .load(entity.getPath())
                    .override(maxWidth, maxHeight)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new MediaTypeTransformation(context, entity.getHeight()))
                    .error(R.drawable.image_error)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(entity.getPath())
                    .override(maxWidth, maxHeight)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.image_error)
                    .into(imageView);
        }
    }

    /**
     * Same split as loadScaleImage, except the Glide branch also applies MediaTypeTransformation.
     */
    public static void loadThumbnailScale(BaseActivity activity, ImageEntity entity, ScaleImageView imageView) {

        if (isExtremeRatio(entity)) {
            // Nothing has turned the file on this branch, so the orientation still goes to the
            // view.
            imageView.setImage(ImageSource.fromPath(entity.getPath()), entity.getHeight());
        } else {
            // The transformation is built on this branch even when getHeight() is 0, and no
            // dontAnimate is set, unlike loadScaleImage.
            Glide.with(activity)
                    .load(entity.getPath())
                    .asBitmap()
                    .override(maxWidth, maxHeight)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new MediaTypeTransformation(activity, entity.getHeight()))
                    .into(new ScaleImageLoadTarget(imageView, entity));
        }
    }
}
