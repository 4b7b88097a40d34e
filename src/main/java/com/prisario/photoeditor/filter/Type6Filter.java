package com.prisario.photoeditor.filter;

import android.content.Context;

import com.prisario.photoeditor.FilterShaderIds;
import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 6: more contrast, a plain colour shader (res/raw/filter_type6_puzzle.glsl). The effect's own
 * shader is not in the first commit.
 */
public final class Type6Filter extends GlFilter
{
	public Type6Filter(Context context)
	{
		super(ShaderUtil.VERTEX_SHADER, ShaderUtil.readShaderSource(context, FilterShaderIds.TYPE6));
	}
}
