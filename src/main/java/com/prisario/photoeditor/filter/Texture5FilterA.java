/*
 * Draws the input image through the TEXTURE5_A fragment shader with up to five extra samplers on
 * units 3 to 7. Locations come from GlFilter.init, the init task queued in onInitialized runs at
 * the start of the next draw, and draw wraps the quad between bindTextures and unbindTextures.
 */
package com.prisario.photoeditor.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

public final class Texture5FilterA extends GlFilter
{
	Context context;
	int[] textureIds = new int[] { -1, -1, -1, -1, -1 };
	private int[] textureLocations = new int[] { -1, -1, -1, -1, -1 };

	public Texture5FilterA(Context context)
	{
		super(
				"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				ShaderUtil.readShaderSource(context, FilterShaderIds.TEXTURE5_A));
		this.context = context;
	}

	@Override
	protected final void bindTextures()
	{
		// With ids {a, b, -1, d, e} only a and b are bound: the loop ends at the first -1, so
		// later slots are ignored.
		for (int i = 0; (i < textureIds.length) && (textureIds[i] != -1); i++)
		{
			// The last slot, i = 4, gives unit 7 and uniform inputImageTexture6.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (3 + i));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			GLES20.glUniform1i(textureLocations[i], 3 + i);
		}
	}

	@Override
	protected final void initLocations()
	{
		super.initLocations();
		for (int i = 0; i < textureLocations.length; i++) {
			textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
		}
	}

	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
		for (int i = 0; i < textureIds.length; i++) {
			textureIds[i] = -1;
		}
	}

	@Override
	protected final void onInitialized()
	{
		super.onInitialized();
		// Queued rather than run now, so its GL calls happen in draw with this program in use.
		runOnDraw(new Texture5FilterAInitTask(this));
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
