// Tinted by inputImageTexture2 to 4 in three vertical bands: a plain colour shader; the effect's own shader is not in the first commit.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform float strength;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 tint = textureCoordinate.x < 0.333 ? texture2D(inputImageTexture2, textureCoordinate).rgb : (textureCoordinate.x < 0.667 ? texture2D(inputImageTexture3, textureCoordinate).rgb : texture2D(inputImageTexture4, textureCoordinate).rgb);
    vec3 effect = color.rgb * tint;
    gl_FragColor = vec4(mix(color.rgb, clamp(effect, 0.0, 1.0), strength), color.a);
}
