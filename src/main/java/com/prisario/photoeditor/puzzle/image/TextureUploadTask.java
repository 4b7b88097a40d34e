package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;

import com.prisario.photoeditor.mapping.ShaderUtil;

/**
 * Uploads the image into the renderer's texture, on the GL thread at the next frame.
 */
final class TextureUploadTask implements Runnable
{
	final TextureRenderer renderer;
	final Bitmap bitmap;

	TextureUploadTask(TextureRenderer renderer, Bitmap bitmap)
	{
		this.renderer = renderer;
		this.bitmap = bitmap;
	}

	@Override
	public final void run()
	{
		this.renderer.textureId = ShaderUtil.loadTexture(this.bitmap, this.renderer.textureId);
		this.renderer.imageWidth = this.bitmap.getWidth();
		this.renderer.imageHeight = this.bitmap.getHeight();
		// The crop margins depend on the image size.
		this.renderer.updateBuffers();
	}
}
