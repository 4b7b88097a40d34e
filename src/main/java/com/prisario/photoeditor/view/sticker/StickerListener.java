package com.prisario.photoeditor.view.sticker;

/**
 * Told about gestures on one sticker of a StickerView.
 */
public interface StickerListener
{
	void onLongPress();

	/**
	 * The sticker was removed with its delete handle.
	 */
	void onDelete();
}
