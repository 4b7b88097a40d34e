package com.lb.library;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {

	private StreamUtil() {
	}

	/**
	 * Copies until the input ends or the signal (which may be null) is cancelled.
	 */
	public static void copy(InputStream in, OutputStream out, CancelSignal signal) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((signal == null || !signal.isCancelled()) && (count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
