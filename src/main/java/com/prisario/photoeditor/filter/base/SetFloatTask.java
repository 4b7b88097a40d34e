/*
 * A queued uniform write that sets one float when GlFilter.draw drains its task list.
 */
package com.prisario.photoeditor.filter.base;

import android.opengl.GLES20;

final class SetFloatTask implements Runnable
{
	final GlFilter owner;
	final float value;
	final int location;
	
	SetFloatTask(GlFilter owner, int location, float value)
	{
		this.owner = owner;
		this.location = location;
		this.value = value;
	}

	@Override
	public final void run()
	{
		// Writes to the program in use, which draw has just selected.
		GLES20.glUniform1f(this.location, this.value);
	}
}
