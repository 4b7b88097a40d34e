/*
 * Runs HTTP downloads on a two-thread pool, writing each body to a temp file that is renamed into
 * rootPath, and relays start, progress and end events to per-url listeners on the main thread. The
 * running set stops a url from starting twice and drives getState, while the listener map collects
 * callers until the end event is delivered.
 */
package com.prisario.photoeditor.model.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files into rootPath, one file per url named after the url's last segment. Listeners
 * are kept per url and told on the main thread.
 */
public final class DownloadManager
{
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Puzzle/Download";

	/**
	 * Maps each url to a list of DownloadListener; raw types, so entries are cast on read.
	 */
	private static final Map listeners = new HashMap();
	/**
	 * Holds the urls with a download in flight; membership is what getState reports as 2.
	 */
	private static final Set running = new HashSet();
	/**
	 * At most two downloads run at once; further ones wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static String getFilePath(String url)
	{
		return rootPath + "/" + url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 0 not downloaded, 2 downloading, 3 downloaded.
	 */
	public static synchronized int getState(String url)
	{
		if (running.contains(url))
		{
			return 2;
		}
		// Only the final file counts; a leftover .tmp file still reads as 0.
		return new File(getFilePath(url)).isFile() ? 3 : 0;
	}

	/**
	 * A listener is kept once per url until the url's download ends.
	 */
	public static synchronized void addListener(String url, DownloadListener listener)
	{
		List list = (List) listeners.get(url);
		if (list == null)
		{
			list = new ArrayList();
			listeners.put(url, list);
		}
		if (!list.contains(listener))
		{
			list.add(listener);
		}
	}

	/**
	 * Starts the download unless it is already running.
	 */
	public static void download(String url, DownloadListener listener)
	{
		synchronized (DownloadManager.class)
		{
			addListener(url, listener);
			// add returns false for a url already running; the listener joined above still
			// receives that run's events.
			if (!running.add(url))
			{
				return;
			}
		}
		// Posted before the task is submitted, so the start event precedes any progress event in
		// the handler's queue.
		notify(url, -1, 0, false);
		executor.execute(new DownloadTask(url));
	}

	/**
	 * downloaded -1 tells the start, -2 the end, anything else the progress.
	 */
	static void notify(String url, long downloaded, long total, boolean success)
	{
		handler.post(new NotifyRunnable(url, downloaded, total, success));
	}

	static synchronized void finish(String url)
	{
		running.remove(url);
	}

	private static synchronized List listenersOf(String url)
	{
		List list = (List) listeners.get(url);
		// Returns a copy, so listeners may add or drop listeners while being notified.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	private static synchronized void releaseListeners(String url)
	{
		// Skips removal when a new download of the url started after finish, keeping that run's
		// listeners.
		if (!running.contains(url))
		{
			listeners.remove(url);
		}
	}

	private static final class NotifyRunnable implements Runnable
	{
		private final String url;
		private final long downloaded;
		private final long total;
		private final boolean success;

		NotifyRunnable(String url, long downloaded, long total, boolean success)
		{
			this.url = url;
			this.downloaded = downloaded;
			this.total = total;
			this.success = success;
		}

		@Override
		public void run()
		{
			for (Object o : listenersOf(this.url))
			{
				DownloadListener listener = (DownloadListener) o;
				if (this.downloaded == -1)
				{
					listener.onDownloadStart(this.url);
				} else if (this.downloaded == -2)
				{
					listener.onDownloadEnd(this.url, this.success);
				} else
				{
					listener.onDownloadProgress(this.url, this.downloaded, this.total);
				}
			}
			if (this.downloaded == -2)
			{
				releaseListeners(this.url);
			}
		}
	}

	private static final class DownloadTask implements Runnable
	{
		private final String url;

		DownloadTask(String url)
		{
			this.url = url;
		}

		@Override
		public void run()
		{
			File file = new File(getFilePath(this.url));
			File temp = new File(file.getPath() + ".tmp");
			boolean success = false;
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try
			{
				file.getParentFile().mkdirs();
				connection = (HttpURLConnection) new URL(this.url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				// This is -1 when the server gives no length, and it is passed on as the total
				// unchanged.
				long total = connection.getContentLength();
				in = connection.getInputStream();
				// Data goes to the .tmp file, so the final path only appears once the body is
				// complete.
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				long done = 0;
				int count;
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
					done += count;
					// One progress event per buffer read, each up to 8192 bytes.
					DownloadManager.notify(this.url, done, total, false);
				}
				// Closed before the rename; setting it to null stops the finally block from
				// closing it twice.
				out.close();
				out = null;
				success = temp.renameTo(file);
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				try
				{
					if (in != null)
					{
						in.close();
					}
					if (out != null)
					{
						out.close();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (connection != null)
				{
					connection.disconnect();
				}
				// Any exception or failed rename removes the partial temp file.
				if (!success)
				{
					temp.delete();
				}
			}
			// Cleared before the end event, so getState called inside onDownloadEnd no longer
			// returns 2.
			finish(this.url);
			DownloadManager.notify(this.url, -2, 0, success);
		}
	}
}
