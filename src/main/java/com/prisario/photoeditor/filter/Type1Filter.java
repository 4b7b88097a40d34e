package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 1: gray, a plain colour shader (res/raw/filter_type1_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type1Filter extends GlFilter
{
	public Type1Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE1));
	}
}
