package com.prisario.photoeditor.mapping;

/**
 * Quarter-turn rotations of a texture, used as plain int values.
 */
public final class Rotation
{
	public static final int NORMAL = 0;
	public static final int ROTATION_90 = 1;
	public static final int ROTATION_180 = 2;
	public static final int ROTATION_270 = 3;
}
