package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 9: darker, a plain colour shader (res/raw/filter_type9_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type9Filter extends GlFilter
{
	public Type9Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE9));
	}
}
