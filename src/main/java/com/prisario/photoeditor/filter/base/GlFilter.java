/*
 * Base for single-pass image filters: it keeps two shader sources, builds a full-quad vertex
 * buffer and a texture-coordinate buffer, and draws a textured strip with the compiled program.
 * init() must run on the GL thread before draw. Setters never call GL directly but queue tasks
 * that draw runs right after glUseProgram. Subclasses add samplers through the bindTextures and
 * unbindTextures hooks and free GL objects in onDestroy.
 */
package com.prisario.photoeditor.filter.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.prisario.photoeditor.mapping.GlGeometry;
import com.prisario.photoeditor.mapping.Rotation;
import com.prisario.photoeditor.mapping.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GlFilter
{
	private final String fragmentShader;
	private boolean initialized;
	protected int imageHeight;
	protected int imageWidth;
	protected FloatBuffer textureBuffer;
	protected int texCoordLocation;
	protected int positionLocation;
	protected int programId;
	private int strengthLocation;
	/**
	 * Shared between the thread that calls the setters and the GL thread in draw; every access
	 * holds its monitor.
	 */
	private final LinkedList pendingTasks = new LinkedList();
	protected int textureLocation;
	protected int viewHeight;
	protected int viewWidth;
	protected FloatBuffer vertexBuffer;
	private final String vertexShader;

	public GlFilter(String vertexShader, String fragmentShader)
	{
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
		// Four bytes per float, direct and in native order so GL can read the buffer in place.
		this.vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTICES.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		this.vertexBuffer.put(GlGeometry.VERTICES).position(0);
		this.textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		this.textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true)).position(0);
	}

	/**
	 * Returns -1 without drawing when not initialized and 1 after a draw; the buffers passed in
	 * are used, not the vertexBuffer and textureBuffer fields, and each is rewound to 0 first.
	 */
	public final int draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer)
	{
		GLES20.glUseProgram(this.programId);
		// Run the GL calls queued since the last frame on the rendering thread
		synchronized (this.pendingTasks)
		{
			while (!this.pendingTasks.isEmpty())
			{
				Runnable runnable = (Runnable) this.pendingTasks.removeFirst();
				// A task that calls runOnDraw appends under the same reentrant lock, so its new
				// task also runs in this loop.
				runnable.run();
			}
		}
		if (!this.initialized)
		{
			return -1;
		}
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(this.positionLocation);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(this.texCoordLocation);
		// -1 skips binding the main image and leaves whatever is bound on unit 0.
		if (textureId != -1)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glUniform1i(this.textureLocation, 0);
		}
		bindTextures();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(this.positionLocation);
		GLES20.glDisableVertexAttribArray(this.texCoordLocation);
		unbindTextures();
		// Acts on whichever unit is active, which is unit 0 after the subclasses' unbindTextures.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return 1;
	}

	protected void bindTextures()
	{

	}

	public final void destroy()
	{
		// Cleared first so any later draw returns -1 until init runs again.
		this.initialized = false;
		GLES20.glDeleteProgram(this.programId);
		onDestroy();
	}

	public final int getImageHeight()
	{
		return this.imageHeight;
	}

	public final int getImageWidth()
	{
		return this.imageWidth;
	}

	public final int getProgram()
	{
		return this.programId;
	}

	public final void init()
	{
		// Order matters: the program and locations must exist before onInitialized queues uniform
		// writes that use them.
		initLocations();
		this.initialized = true;
		onInitialized();
	}

	protected void initLocations()
	{
		this.programId = ShaderUtil.createProgram(this.vertexShader, this.fragmentShader);
		this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
		this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
		this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
		// A missing uniform gives -1, and GL ignores glUniform writes to location -1, so filters
		// without strength are unaffected.
		this.strengthLocation = GLES20.glGetUniformLocation(this.programId, "strength");
		this.initialized = true;
	}

	protected void onDestroy()
	{

	}

	protected void onInitialized()
	{
		// Queued, not applied: the value reaches the program on the next draw.
		setFloat(this.strengthLocation, 1.0F);
	}

	protected final void runOnDraw(Runnable runnable)
	{
		synchronized (this.pendingTasks)
		{
			this.pendingTasks.addLast(runnable);
		}
	}

	protected final void setFloat(int location, float value)
	{
		runOnDraw(new SetFloatTask(this, location, value));
	}

	public void setImageSize(int imageWidth, int imageHeight)
	{
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	protected final void setPoint(int location, PointF point)
	{
		runOnDraw(new SetPointTask(this, point, location));
	}

	protected final void setVec2(int location, float[] value)
	{
		runOnDraw(new SetVec2Task(this, location, value));
	}

	public final void setViewSize(int width, int height)
	{
		this.viewWidth = width;
		this.viewHeight = height;
	}

	protected final void setVec3(int location, float[] value)
	{
		runOnDraw(new SetVec3Task(this, location, value));
	}

	protected final void setVec4(int location, float[] value)
	{
		runOnDraw(new SetVec4Task(this, location, value));
	}

	protected void unbindTextures()
	{
	}
}
