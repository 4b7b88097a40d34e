/*
 * Downloads an image by URL and decodes it through a disk cache. The cache file is named by
 * hashing the URL under the loader's cache directory. A non-empty file there is decoded directly;
 * otherwise the URL is fetched with GET, streamed into that file and then decoded from it. A
 * cancelled or failed transfer deletes the file, so the non-empty check does not later treat it as
 * cached. Both paths decode through loadFromFile, which works on a copy of the options.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelSignal;
import com.lb.library.HashUtil;
import com.lb.library.StorageUtil;
import com.lb.library.StreamUtil;
import com.lb.library.image.BitmapLoader;
import com.lb.library.image.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片，图片地址通过文件名后缀传入
 */
public final class NetworkBitmapDecoder extends BitmapDecoder {

    @Override
    public Bitmap decode(Context context, ImageOptions options, CancelSignal signal) {
        Bitmap result = null;
        String fullPath = BitmapLoader.getCacheDir(context) + HashUtil.hash(options.keySuffix);
        File file = new File(fullPath);
        // A cache hit is decoded without consulting the cancel signal.
        if (file.exists() && file.length() > 0) {
            result = loadFromFile(fullPath, options);
        } else if (!signal.isCancelled()) {
            StorageUtil.prepareFile(fullPath, true);
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                HttpURLConnection httpConn = (HttpURLConnection) new URL(options.keySuffix).openConnection();
                httpConn.setRequestMethod("GET");
                // The connect and read timeouts are both set, at 5 seconds.
                httpConn.setConnectTimeout(5000);
                httpConn.setReadTimeout(5000);
                httpConn.connect();
                inputStream = httpConn.getInputStream();
                outputStream = new FileOutputStream(file);
                StreamUtil.copy(inputStream, outputStream, signal);
                // The signal is checked again after the copy: if it is cancelled, whatever was
                // written is deleted rather than decoded.
                if (!signal.isCancelled()) {
                    result = loadFromFile(fullPath, options);
                } else {
                    StorageUtil.delete(file);
                }
            } catch (Exception e) {
                // Unlike the other decoders, this prints the trace regardless of the debug flag.
                e.printStackTrace();
                StorageUtil.delete(file);
            } finally {
                StreamUtil.close(inputStream);
                StreamUtil.close(outputStream);
            }
        }
        return result;
    }

    /**
     * Copies every field into a fresh ImageOptions so the caller's object stays unchanged, then
     * points the copy at the cached file by setting the scheme to file and the key suffix to the
     * path.
     */
    private static Bitmap loadFromFile(String filePath, ImageOptions options) {
        Bitmap result = null;
        ImageOptions fileOptions = new ImageOptions();
        fileOptions.keySuffix = options.keySuffix;
        fileOptions.scheme = options.scheme;
        fileOptions.width = options.width;
        fileOptions.height = options.height;
        fileOptions.defaultRes = options.defaultRes;
        fileOptions.baseSize = options.baseSize;
        fileOptions.sourceType = options.sourceType;
        fileOptions.config = options.config;
        fileOptions.customLoader = options.customLoader;
        fileOptions.extraSize = options.extraSize;
        fileOptions.keepRatio = options.keepRatio;
        fileOptions.fastDecode = options.fastDecode;
        fileOptions.placeholderRes = options.placeholderRes;
        fileOptions.showPlaceholder = options.showPlaceholder;
        fileOptions.executor = options.executor;
        fileOptions.skipIfSame = options.skipIfSame;
        fileOptions.scheme = "file";
        fileOptions.keySuffix = filePath;
        if (fileOptions.keepRatio) {
            // With keepRatio set, the extra size stored for the file is added to the copy's
            // baseSize.
            fileOptions.baseSize += StorageUtil.readExtraSize(fileOptions.keySuffix);
        }
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileOptions.keySuffix, bitmapOptions);
            // No cancel check happens between the two passes here.
            configure(bitmapOptions, fileOptions);
            result = BitmapFactory.decodeFile(fileOptions.keySuffix, bitmapOptions);
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
