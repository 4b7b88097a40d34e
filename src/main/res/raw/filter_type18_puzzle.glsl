// Sepia, faded: a plain colour shader; the effect's own shader is not in the first commit.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float strength;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 effect = mix(vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)), dot(color.rgb, vec3(0.349, 0.686, 0.168)), dot(color.rgb, vec3(0.272, 0.534, 0.131))), vec3(0.9, 0.8, 0.6), 0.2);
    gl_FragColor = vec4(mix(color.rgb, clamp(effect, 0.0, 1.0), strength), color.a);
}
