/*
 * Draws the input image through the TEXTURE1_B fragment shader with one extra sampler,
 * inputImageTexture2, bound on unit 3 around each draw. GlFilter.init builds the program and
 * locations, and the task queued in onInitialized runs at the start of the next draw.
 */
package com.prisario.photoeditor.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

public final class Texture1FilterB extends GlFilter
{
	Context context;
	int[] textureIds = new int[] { -1 };
	private int[] textureLocations = new int[] { -1 };

	public Texture1FilterB(Context context)
	{
		super(
				"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				ShaderUtil.readShaderSource(context, FilterShaderIds.TEXTURE1_B));
		this.context = context;
	}

	@Override
	protected final void bindTextures()
	{
		for (int i = 0; (i < textureIds.length) && (textureIds[i] != -1); i++)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (3 + i));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			GLES20.glUniform1i(textureLocations[i], 3 + i);
		}
	}

	@Override
	protected final void initLocations()
	{
		super.initLocations();
		// Slot i looks up uniform inputImageTexture(2+i), so slot 0 is inputImageTexture2; a name
		// the shader lacks gives -1.
		for (int i = 0; i < textureLocations.length; i++)
			textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
	}

	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		GLES20.glDeleteTextures(1, textureIds, 0);
		// Back to -1 so the bind and unbind loops skip the deleted id if draw runs again.
		for (int i = 0; i < textureIds.length; i++)
			textureIds[i] = -1;
	}

	@Override
	protected final void onInitialized()
	{
		super.onInitialized();
		runOnDraw(new Texture1FilterBInitTask(this));
	}

	@Override
	protected final void unbindTextures()
	{
		for (int i = 0; (i < textureIds.length) && (textureIds[i] != -1); i++)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (3 + i));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			// Unit 0 is made active again so the final glBindTexture in GlFilter.draw clears the
			// main image's unit.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		}
	}
}
