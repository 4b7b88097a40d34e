/*
 * GLSurfaceView renderer that draws one texture through a GlFilter onto a full-clip-space quad,
 * cropping the texture so that the image covers the output. Work queued by setImage runs at the
 * start of the next onDrawFrame on the GL thread; then the filter draws and runAfterDraw is
 * drained. onSurfaceChanged records the output size, recomputes the texture coordinates and wakes
 * any thread waiting on frameLock. imageWidth, imageHeight and textureId are package fields that
 * the queued task can set.
 */
package com.prisario.photoeditor.puzzle.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.GlGeometry;
import com.prisario.photoeditor.mapping.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(value = 11)
public final class TextureRenderer implements GLSurfaceView.Renderer {

	/**
	 * The four corners of clip space, from -1 to 1 on each axis.
	 */
	static final float VERTEX_COORDS[] = { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F,
			1.0F, 1.0F, 1.0F };
	/**
	 * Notified after each surface size change, so another thread can wait until the new size is
	 * applied.
	 */
	public final Object frameLock = new Object();
	private int viewWidth;
	private int viewHeight;
	int imageWidth;
	int imageHeight;
	/**
	 * Stays -1 until a texture is assigned; filter.draw receives it as it is.
	 */
	int textureId = -1;
	private SurfaceTexture surfaceTexture = null;
	private GlFilter filter;
	private final Queue runOnDraw;
	private final Queue runAfterDraw;
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer textureBuffer;
	private int scaleType;
	private boolean flipHorizontal;
	private boolean flipVertical;

	public TextureRenderer(GlFilter filter) {
		this.filter = filter;
		runOnDraw = new LinkedList();
		runAfterDraw = new LinkedList();
		// Direct buffers in native byte order, 4 bytes per float, as GL reads them from native
		// memory.
		vertexBuffer = ByteBuffer
				.allocateDirect(VERTEX_COORDS.length * 4).order(
						ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(VERTEX_COORDS).position(0);
		textureBuffer = ByteBuffer
				.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(
						ByteOrder.nativeOrder()).asFloatBuffer();
		int rotation = Rotation.NORMAL;
		flipHorizontal = false;
		flipVertical = false;
		// scaleType holds a Rotation constant; it starts at Rotation.NORMAL with no flips.
		scaleType = rotation;
		updateBuffers();

	}

	/**
	 * Flipped coordinates measure the crop from the far edge: cropCoordinate(true, 0.1) is 0.9 and
	 * cropCoordinate(false, 0.1) is 0.1.
	 */
	private static float cropCoordinate(boolean flag, float f) {
		if (flag != false)
			return 1.0F - f;
		else
			return f;
	}

	final void updateBuffers() {
		float outputWidth = viewWidth;
		float outputHeight = viewHeight;
		// A quarter turn swaps the output sides before the fit is computed.
		if (scaleType == Rotation.ROTATION_270 || scaleType == Rotation.ROTATION_90) {
			outputWidth = viewHeight;
			outputHeight = viewWidth;
		}
		// scale the image so that it covers the whole output
		float multiplier = Math.max(outputWidth / imageWidth, outputHeight / imageHeight);
		// For example, a 100x200 image into a 300x300 output gives a multiplier of max(3, 1.5) =
		// 3, so it scales to 300x600.
		int new_width = Math.round(imageWidth * multiplier);
		int new_height = Math.round(multiplier * imageHeight);
		float[] vertices = VERTEX_COORDS;
		float textureCoords[] = GlGeometry.getTextureCoords(scaleType, flipHorizontal, flipVertical);
		// texture margin that falls outside the output on each side
		float adj_width = (1.0F - 1.0F / (new_width / outputWidth)) / 2.0F;
		// Continuing the example, 600 against 300 gives adj_height = (1-0.5)/2 = 0.25, so a
		// quarter is cut at the top and at the bottom, and adj_width is 0.
		float adj_height = (1.0F - 1.0F / (new_height / outputHeight)) / 2.0F;
		float[] texture = new float[8];
		// Each corner takes either the margin or 1 minus it, depending on whether the base
		// coordinate for the current rotation and flips is nonzero.
		texture[0] = cropCoordinate(textureCoords[0] != 0.0F, adj_width);
		texture[1] = cropCoordinate(textureCoords[1] != 0.0F, adj_height);
		texture[2] = cropCoordinate(textureCoords[2] != 0.0F, adj_width);
		texture[3] = cropCoordinate(textureCoords[3] != 0.0F, adj_height);
		texture[4] = cropCoordinate(textureCoords[4] != 0.0F, adj_width);
		texture[5] = cropCoordinate(textureCoords[5] != 0.0F, adj_height);
		texture[6] = cropCoordinate(textureCoords[6] != 0.0F, adj_width);
		texture[7] = cropCoordinate(textureCoords[7] != 0.0F, adj_height);
		vertexBuffer.clear();
		vertexBuffer.put(vertices).position(0);
		textureBuffer.clear();
		textureBuffer.put(texture).position(0);

	}

	private static void runAll(Queue queue) {
		// Drains under the queue's lock, so an add from setImage on another thread waits until the
		// drain has finished.
		synchronized (queue) {
			while (!queue.isEmpty()) {
				((Runnable) queue.poll()).run();
			} 
		}
	}

	public final void setImage(Bitmap bitmap) {
		if (bitmap != null) {
			TextureUploadTask runnable = new TextureUploadTask(this, bitmap);
			synchronized (runOnDraw) {
				runOnDraw.add(runnable);
			}
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		GLES20.glClear(16640); 
		runAll(runOnDraw);
		filter.draw(textureId, vertexBuffer, textureBuffer);
		runAll(runAfterDraw);
		if (surfaceTexture != null) {
			surfaceTexture.updateTexImage();
		}
	}


	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(filter.getProgram());
		// The filter's image size is set to the surface size, replacing any value set before.
		filter.setImageSize(width, height);
		updateBuffers();
		synchronized (frameLock) {
			frameLock.notifyAll();
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		filter.init();
	}
}
