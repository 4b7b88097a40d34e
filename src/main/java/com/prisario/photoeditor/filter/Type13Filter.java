package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 13: purple tint, a plain colour shader (res/raw/filter_type13_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type13Filter extends GlFilter
{
	public Type13Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE13));
	}
}
