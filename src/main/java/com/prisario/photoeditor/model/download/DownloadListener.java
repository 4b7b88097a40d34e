package com.prisario.photoeditor.model.download;

/**
 * Told on the main thread about a download started through DownloadManager.
 */
public interface DownloadListener
{
	void onDownloadStart(String url);

	void onDownloadProgress(String url, long downloaded, long total);

	void onDownloadEnd(String url, boolean success);
}
