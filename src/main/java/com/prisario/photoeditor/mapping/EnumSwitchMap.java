/*
 * Builds a lookup array, sized to the number of Rotation values, that gives four rotation
 * constants the case numbers 1 to 4. A constant missing at run time raises NoSuchFieldError, which
 * is caught, so its slot stays 0.
 */
package com.prisario.photoeditor.mapping;

// Switch table mapping Rotation values to case indices.
final class EnumSwitchMap {

	static final int[] mapping;
	static {
		mapping = new int[Rotation.values().length];
		try {
			mapping[Rotation.ROTATE_90 - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[Rotation.ROTATE_180 - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[Rotation.ROTATE_270 - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			mapping[Rotation.ROTATE_0 - 1] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
