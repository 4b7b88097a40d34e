// Screened with the colour of inputImageTexture2: a plain colour shader; the effect's own shader is not in the first commit.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 effect = 1.0 - (1.0 - color.rgb) * (1.0 - texture2D(inputImageTexture2, textureCoordinate).rgb);
    gl_FragColor = vec4(mix(color.rgb, clamp(effect, 0.0, 1.0), strength), color.a);
}
