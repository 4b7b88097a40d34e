/*
 * Deferred upload of a PointF into a vec2 uniform at a stored location.
 */
package com.prisario.photoeditor.filter.base;

import android.graphics.PointF;
import android.opengl.GLES20;

final class SetPointTask implements Runnable
{
	final GlFilter owner;
	/**
	 * Only the reference is held, so x and y are read when run executes, not when the task is
	 * queued.
	 */
	final PointF point;
	final int location;

	SetPointTask(GlFilter owner, PointF point, int location)
	{
		this.owner = owner;
		this.point = point;
		this.location = location;
	}

	@Override
	public final void run()
	{
		// Runs inside draw() after glUseProgram, like SetFloatTask.
		GLES20.glUniform2fv(this.location, 1, new float[] { this.point.x, this.point.y }, 0);
	}
}
