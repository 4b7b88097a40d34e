/*
 * Draws the input image through the TEXTURE5_B fragment shader with up to five extra samplers,
 * inputImageTexture2 to 6, on texture units 3 to 7. GlFilter.init compiles the program and finds
 * the samplers, onInitialized queues an init task for the next draw, and every draw binds and
 * clears the extra textures around the quad.
 */
package com.prisario.photoeditor.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

public final class Texture5FilterB extends GlFilter
{
	Context context;
	int[] textureIds = new int[] { -1, -1, -1, -1, -1 };
	/**
	 * Set by initLocations; a sampler the shader lacks gets -1, and GL ignores glUniform1i at
	 * location -1.
	 */
	private int[] textureLocations = new int[] { -1, -1, -1, -1, -1 };

	public Texture5FilterB(Context context)
	{
		super(
				"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				ShaderUtil.readShaderSource(context, FilterShaderIds.TEXTURE5_B));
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
		for (int i = 0; i < textureLocations.length; i++)
			textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
	}

	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
		// Reset after deletion so a later draw binds nothing stale.
		for (int i = 0; i < textureIds.length; i++)
			textureIds[i] = -1;
	}

	@Override
	protected final void onInitialized()
	{
		super.onInitialized();
		// Runs at the start of the next draw, after glUseProgram has selected this program.
		runOnDraw(new Texture5FilterBInitTask(this));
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
