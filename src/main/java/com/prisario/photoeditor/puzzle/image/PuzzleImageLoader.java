/*
 * Static helpers that load images for the puzzle screens, sized from the device display. A static
 * block sets the two screen dimensions once per process. buildRequest turns a path into
 * ImageOptions, and each loader method adjusts the size, config, placeholder or callback before
 * handing the request on. buildRequest sets the key "PUZZLE"; PuzzleTagFilter, used by
 * cancelPendingRequests, accepts tags that begin with that text. The last two methods go through
 * Glide instead.
 */
package com.prisario.photoeditor.puzzle.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.AppConstants;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.image.BitmapCallback;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.transform.ImageTransformer;

public final class PuzzleImageLoader {

	/**
	 * Computed on the first thumbnail load as two sevenths of screenMinSize, then reused.
	 */
	private static int thumbnailSize;
	private static int screenMinSize;
	private static int screenMaxSize;
	static {
		// halve the decode size on screens of 6 inches or more
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Diagonal in inches from pixel counts and dpi. For example, 1080x2340 at 400 dpi gives
		// 2.7 and 5.85, a diagonal of about 6.44, so the sizes become 540 and 1170.
		if (Math
						.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2.0D) + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0D)) >= 6D) {
			screenMinSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
			screenMaxSize = Math.max(metrics.widthPixels, metrics.heightPixels) / 2;
		} else {
			screenMinSize = Math.min(metrics.widthPixels, metrics.heightPixels);
			screenMaxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
		}
	}

	private static ImageOptions buildRequest(String key) {
		ImageOptions opts = new ImageOptions();
		opts.keySuffix = key;
		// Absolute paths load from the file system; anything else is treated as an asset name.
		if (key.startsWith("/")) {
			opts.scheme = "file";
		} else {
			opts.scheme = "assets";
		}
		opts.sourceType = 0;
		opts.fastDecode = true;
		opts.config = Bitmap.Config.ARGB_8888;
		opts.defaultRes = AppConstants.PLACEHOLDER_IMAGE;
		opts.showPlaceholder = true;
		opts.key = "PUZZLE";
		opts.skipIfSame = false;
		return opts;
	}

	public static void cancelPendingRequests() {
	    ImageLoader.getInstance().cancel(new PuzzleTagFilter());
	}

	public static void setPlaceholderImage(ImageView imageView, int id) {
		imageView.setTag(null);
		imageView.setImageResource(id);
	}

	public static void loadThumbnail(ImageView imageview, String path) {
		// A null path leaves the view unchanged.
		if (path != null) {
			ImageOptions req = buildRequest(path);
			// Thumbnails decode as RGB_565, which has no alpha channel.
			req.config = Bitmap.Config.RGB_565;
	         if (thumbnailSize == 0) {
	               // Integer division, so screenMinSize 540 gives 2*540/7 = 154 pixels square.
	               thumbnailSize = 2 * screenMinSize / 7;
	          }
			req.width = req.height = thumbnailSize;
			ImageLoader.getInstance().display(imageview, req);
		}
	}

	public static void loadStickerImage(StickerView stickerView, String assetName, BitmapCallback bitmapCallback) {
		ImageOptions req = buildRequest(assetName);
		req.width = screenMinSize;
		req.height = screenMaxSize;
		req.key = "PUZZLE";
		req.showPlaceholder = false;
		req.callback = bitmapCallback;
		ImageLoader.getInstance().load(new StickerViewTarget(stickerView), req);
	}

	public static void loadBitmapCallback(ImageTarget target, String path, ImageTransformer transformation) {
		ImageOptions req = buildRequest(path);
		// Bounded by a screenMinSize square; the given transformation is passed as the decoder.
		req.width = req.height = screenMinSize;
		req.key = "PUZZLE";
		req.decoder = transformation;
		req.showPlaceholder = false;
		ImageLoader.getInstance().load(target, req);
	}

	public static void loadFullImage(ImageView imageview, String path) {
		ImageOptions req = buildRequest(path);
		req.width = screenMinSize;
		req.height = screenMaxSize;
		req.showPlaceholder = false;
		req.callback = null;
		ImageLoader.getInstance().display(imageview, req);
	}

    public static void loadSmallThumbnail(ImageView imageview, String path) {
        ImageOptions req = buildRequest(path);
          if (thumbnailSize == 0) {
               thumbnailSize = 2 * screenMinSize / 7;
        }
        req.width = req.height = thumbnailSize;
        req.config = Bitmap.Config.RGB_565;
        req.showPlaceholder = false;
        ImageLoader.getInstance().display(imageview, req);
    }

    public static void loadCropped(ImageView view, String source) {
        // Glide decodes at a quarter of screenMinSize on each side, for example 135x135 when
        // screenMinSize is 540.
        Glide.with(view.getContext()).load(source).placeholder(AppConstants.PLACEHOLDER_IMAGE)
                .override(screenMinSize / 4, screenMinSize / 4).into(view);
    }

    public static void loadWithoutDiskCache(ImageView view, String source) {
        // Nothing is read from or written to Glide's disk cache; errors show the placeholder
        // image, and no transition animation plays.
        Glide.with(view.getContext()).load(source).error(AppConstants.PLACEHOLDER_IMAGE).dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(view);
    }
}
