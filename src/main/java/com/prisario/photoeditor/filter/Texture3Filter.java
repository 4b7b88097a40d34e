/*
 * Draws the input image through the TEXTURE3 fragment shader with up to three extra samplers,
 * inputImageTexture2 to 4, on units 3 to 5. GlFilter.init builds the program and sampler
 * locations, onInitialized queues an init task for the next draw, and each draw binds and then
 * clears the extra textures.
 */
package com.prisario.photoeditor.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

public final class Texture3Filter extends GlFilter
{
	Context context;
	/**
	 * One slot per extra sampler; -1 means empty and ends the bind loop at that slot.
	 */
	int[] textureIds = new int[] { -1, -1, -1 };
	private int[] textureLocations = new int[] { -1, -1, -1 };

	public Texture3Filter(Context context)
	{
		super(
				"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				ShaderUtil.readShaderSource(context, FilterShaderIds.TEXTURE3));
		this.context = context;
	}

	@Override
	protected final void bindTextures()
	{
		for (int i = 0; (i < textureIds.length) && (textureIds[i] != -1); i++)
		{
			// Worked case: i = 2 uses unit 5 and sets inputImageTexture4 to 5, while unit 0 stays
			// with the main image.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (3 + i));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			GLES20.glUniform1i(textureLocations[i], 3 + i);
		}
	}

	@Override
	protected final void initLocations()
	{
		super.initLocations();
		for (int i = 0; i < textureLocations.length; i++)
			textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
	}

	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		// All three ids are deleted in one call, then reset to -1 below.
		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
		for (int i = 0; i < textureIds.length; i++)
			textureIds[i] = -1;
	}

	@Override
	protected final void onInitialized()
	{
		super.onInitialized();
		runOnDraw(new Texture3FilterInitTask(this));
	}

	@Override
	protected final void unbindTextures()
	{
		for (int i = 0; (i < textureIds.length) && (textureIds[i] != -1); i++)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (3 + i));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		}
	}
}
