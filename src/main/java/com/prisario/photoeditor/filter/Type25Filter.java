package com.prisario.photoeditor.filter;

import com.prisario.photoeditor.filter.base.GlFilter;
import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Effect 25: black and white, split at mid gray, a plain colour shader. It is built without a
 * Context, so its shader is inline. The effect's own shader is not in the first commit.
 */
public final class Type25Filter extends GlFilter
{
	private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float strength;\n\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 effect = vec3(step(0.5, dot(color.rgb, vec3(0.299, 0.587, 0.114))));\n    gl_FragColor = vec4(mix(color.rgb, effect, strength), color.a);\n}";

	public Type25Filter()
	{
		super(ShaderUtil.VERTEX_SHADER, FRAGMENT_SHADER);
	}
}
