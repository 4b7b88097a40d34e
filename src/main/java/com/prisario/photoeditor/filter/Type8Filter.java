package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 8: brighter, a plain colour shader (res/raw/filter_type8_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type8Filter extends GlFilter
{
	public Type8Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE8));
	}
}
