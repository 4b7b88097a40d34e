package com.prisario.photoeditor.puzzle.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the save task's latch once the media scanner has indexed the saved file.
 */
final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
	final BitmapSaveTask task;
	final CountDownLatch latch;

	ScanCompletedListener(BitmapSaveTask task, CountDownLatch latch)
	{
		this.task = task;
		this.latch = latch;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri)
	{
		this.latch.countDown();
	}
}
