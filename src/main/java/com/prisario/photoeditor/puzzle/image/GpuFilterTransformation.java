/*
 * Bitmap transformer for the image loader. It runs the inherited RoundedTransformer step first,
 * then an optional GlFilter drawn offscreen, then any flips and rotation. With a filter set,
 * transform creates an EglPbufferContext the size of the bitmap and drives a TextureRenderer
 * through its surface callbacks and two frames. It then reads the pixels back into a new bitmap
 * and destroys the EGL objects, all on the calling thread. getKey puts the filter class, both
 * flips and the rotation into the cache key, so changing any of them changes the key.
 */
package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.prisario.photoeditor.filter.base.GlFilter;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.transform.RoundedTransformer;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;

public final class GpuFilterTransformation extends RoundedTransformer {

	private int rotation;
	private GlFilter filter = null;
	private boolean flipHorizontal;
	private boolean flipVertical;

    @Override
    public final Bitmap transform(Bitmap bitmap, ImageOptions options) {
        // Later steps read the base result; it is recycled below once a filtered copy replaces it.
        Bitmap transform = super.transform(bitmap, options);
        Bitmap filterBitmap = transform;

        if(filter != null) {
            GlFilter f = filter;
            EglPbufferContext context = null;
            int width = filterBitmap.getWidth();
            int height = filterBitmap.getHeight();
            f.init();
            f.setImageSize(width, height);
            f.setViewSize(width, height);
            // The context becomes current on this thread in its constructor, so the thread-name
            // checks below pass when transform stays on one thread.
            context = new EglPbufferContext(width, height);
            TextureRenderer renderer = new TextureRenderer(f);
            context.renderer = renderer;
            if (!Thread.currentThread().getName().equals(context.threadName)) {
                Log.e("PuzzlePixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
            } else {
                context.renderer.onSurfaceCreated(context.gl, context.config);
                context.renderer.onSurfaceChanged(context.gl, context.width, context.height);
            }
            // Queues the source bitmap for the renderer; the queued work runs at the first
            // onDrawFrame below, not here.
            renderer.setImage(filterBitmap);
            Bitmap.Config config = filterBitmap.getConfig();
            // getConfig can return null for some bitmaps, so ARGB_8888 is the fallback.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // The destination is a new bitmap of the same size, so from here on filterBitmap no
            // longer refers to the base result.
            filterBitmap = Bitmap.createBitmap(filterBitmap.getWidth(), filterBitmap.getHeight(), config);
            if(context.renderer == null) {
                Log.e("PuzzlePixelBuffer", "getBitmap: Renderer was not set.");
            } else if(!Thread.currentThread().getName().equals(context.threadName)) {
                Log.e("PuzzlePixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
            } else {
                // The first call runs the task queued by setImage before the filter draws. The
                // second draws again with that task's result in place, and glReadPixels reads this
                // last frame.
                context.renderer.onDrawFrame(context.gl);
                context.renderer.onDrawFrame(context.gl);
                width = filterBitmap.getWidth();
                height = filterBitmap.getHeight();
                int[] pixelsArr = new int[width * height];
                // One int per pixel; pixelsArr receives the same rows in reverse order.
                IntBuffer pixelsBuffer = IntBuffer.allocate(width * height);
                context.gl.glReadPixels(0, 0, width, height, 6408, 5121, pixelsBuffer);
                int[] bitmapContentsArr = pixelsBuffer.array();

                // GL rows start at the bottom, so copy them in reverse order
                for(int i1 = 0; i1 < height; ++i1) {
                    // Row i1 becomes row height-1-i1, so with height 3, rows 0, 1 and 2 land at 2,
                    // 1 and 0.
                    System.arraycopy(bitmapContentsArr, i1 * width, pixelsArr, (height - i1 - 1) * width, width);
                }

                filterBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelsArr));
            }
            f.destroy();
            context.renderer.onDrawFrame(context.gl);
            context.renderer.onDrawFrame(context.gl);
            // The context is released from the thread before its surface and context are destroyed
            // and the display is terminated.
            context.egl.eglMakeCurrent(context.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            context.egl.eglDestroySurface(context.display, context.surface);
            context.egl.eglDestroyContext(context.display, context.eglContext);
            context.egl.eglTerminate(context.display);
            if(transform != filterBitmap) {
                transform.recycle();
            }
        }

        Bitmap ret = filterBitmap;
        // With no flip and no rotation this whole step is skipped and the filtered bitmap is
        // returned as it is.
        if(flipHorizontal || flipVertical || rotation != 0) {
            Matrix matrix = new Matrix();
            // Each postScale or postRotate applies after the earlier ones, so the order is
            // vertical flip, then horizontal flip, then rotation by rotation degrees.
            if(flipVertical) {
                matrix.postScale(1.0F, -1.0F);
            }

            if(flipHorizontal) {
                matrix.postScale(-1.0F, 1.0F);
            }

            if(rotation != 0) {
                matrix.postRotate((float)rotation);
            }

            // createBitmap can hand back the source itself when the matrix changes nothing, hence
            // the identity check before recycling.
            ret = Bitmap.createBitmap(filterBitmap, 0, 0, filterBitmap.getWidth(), filterBitmap.getHeight(), matrix, true);
            if(filterBitmap != ret) {
                filterBitmap.recycle();
            }
        }

        return ret;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    public final void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public final boolean isFlipHorizontal() {
        return this.flipHorizontal;
    }

    public final void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public final boolean isFlipVertical() {
        return this.flipVertical;
    }

    public final int getRotation() {
        return this.rotation;
    }

    @Override
    public final String getKey() {
        // With no filter, no flips and rotation 90, the key is
        // GpuFilterTransformation-Nullfalsefalse90.
        StringBuilder sb = new StringBuilder("GpuFilterTransformation-");
        sb.append(filter == null?"Null":filter.getClass().getSimpleName());
        sb.append(flipHorizontal);
        sb.append(flipVertical);
        sb.append(rotation);
        return sb.toString();
    }
}
