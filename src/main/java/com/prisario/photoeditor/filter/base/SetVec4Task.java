/*
 * Deferred upload of a float array into one vec4 uniform at a stored location.
 */
package com.prisario.photoeditor.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

final class SetVec4Task implements Runnable
{
	final GlFilter owner;
	final int location;
	/**
	 * Wrapped, not copied, at run time, so its values at that moment are uploaded; it needs at
	 * least four floats.
	 */
	final float[] value;

	SetVec4Task(GlFilter owner, int location, float[] value)
	{
		this.owner = owner;
		this.location = location;
		this.value = value;
	}

	@Override
	public final void run()
	{
		// Runs inside draw() after glUseProgram, like SetFloatTask.
		GLES20.glUniform4fv(this.location, 1, FloatBuffer.wrap(this.value));
	}
}
