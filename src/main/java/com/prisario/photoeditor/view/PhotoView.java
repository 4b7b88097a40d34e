package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.GlGeometry;
import com.prisario.photoeditor.mapping.ShaderUtil;
import com.prisario.photoeditor.view.render.CropBitmapHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The editor's GL surface. It shows one photo, fitted and centred, as a texture. Work handed to
 * queue runs in order on the GL thread, and a frame is drawn after it.
 */
public class PhotoView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private CropBitmapHolder photo;
    /**
     * The size the photo is fitted to. setPhoto keeps it unless asked to clear the transform.
     */
    private int fitWidth;
    private int fitHeight;

    // Used on the GL thread only.
    private GlFilter filter;
    private int texture = -1;
    private Bitmap uploaded;
    private int surfaceWidth;
    private int surfaceHeight;
    private final FloatBuffer vertexBuffer = floatBuffer(GlGeometry.VERTICES.length);
    private final FloatBuffer textureBuffer = floatBuffer(GlGeometry.TEXTURE_COORDS.length);

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureBuffer.put(GlGeometry.TEXTURE_COORDS).position(0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private static FloatBuffer floatBuffer(int length) {
        return ByteBuffer.allocateDirect(length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Runs the work on the GL thread after the work queued before it, then redraws.
     */
    public void queue(Runnable runnable) {
        queueEvent(runnable);
        requestRender();
    }

    /**
     * Shows the photo; null shows nothing. With clearTransform the photo is fitted to its own size,
     * otherwise it takes the place of the photo before it.
     */
    public synchronized void setPhoto(CropBitmapHolder photo, boolean clearTransform) {
        this.photo = photo;
        if (photo != null && (clearTransform || fitWidth == 0)) {
            fitWidth = photo.getWidth();
            fitHeight = photo.getHeight();
        }
        requestRender();
    }

    /**
     * Where the photo is drawn, in this view's coordinates; empty while there is no photo or size.
     */
    public RectF getPhotoBounds() {
        return fit(getWidth(), getHeight());
    }

    private synchronized RectF fit(int width, int height) {
        if (photo == null || fitWidth <= 0 || fitHeight <= 0 || width <= 0 || height <= 0) {
            return new RectF();
        }
        float scale = Math.min((float) width / fitWidth, (float) height / fitHeight);
        float w = fitWidth * scale;
        float h = fitHeight * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Frees the texture while the GL context still lives; onPause must follow.
     */
    public void prepareForPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (texture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                }
                texture = -1;
                uploaded = null;
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context holds none of the old program or texture.
        texture = -1;
        uploaded = null;
        filter = new GlFilter(ShaderUtil.VERTEX_SHADER, FRAGMENT_SHADER);
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        CropBitmapHolder current;
        synchronized (this) {
            current = photo;
        }
        Bitmap bitmap = current == null ? null : current.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (bitmap != uploaded) {
            texture = ShaderUtil.loadTexture(bitmap, texture);
            uploaded = bitmap;
        }
        RectF bounds = fit(surfaceWidth, surfaceHeight);
        float left = bounds.left / surfaceWidth * 2f - 1f;
        float right = bounds.right / surfaceWidth * 2f - 1f;
        float top = 1f - bounds.top / surfaceHeight * 2f;
        float bottom = 1f - bounds.bottom / surfaceHeight * 2f;
        vertexBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        filter.draw(texture, vertexBuffer, textureBuffer);
    }
}
