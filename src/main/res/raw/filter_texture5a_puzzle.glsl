// Multiplied by the mean colour of inputImageTexture2 to 6: a plain colour shader; the effect's own shader is not in the first commit.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform sampler2D inputImageTexture5;
uniform sampler2D inputImageTexture6;
uniform float strength;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 effect = color.rgb * (texture2D(inputImageTexture2, textureCoordinate).rgb + texture2D(inputImageTexture3, textureCoordinate).rgb + texture2D(inputImageTexture4, textureCoordinate).rgb + texture2D(inputImageTexture5, textureCoordinate).rgb + texture2D(inputImageTexture6, textureCoordinate).rgb) / 5.0;
    gl_FragColor = vec4(mix(color.rgb, clamp(effect, 0.0, 1.0), strength), color.a);
}
