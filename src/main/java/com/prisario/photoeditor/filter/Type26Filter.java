package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 26: cyan tint, a plain colour shader (res/raw/filter_type26_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type26Filter extends GlFilter
{
	public Type26Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE26));
	}
}
