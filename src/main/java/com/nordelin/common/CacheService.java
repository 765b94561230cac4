/*
 * Stores downloaded streams as files in a private cache folder, each named by the SHA-1 hex of its
 * key. initializeDiskCache must succeed before any lookup or write: until then diskCacheDir is
 * null, containsKeyDiskCache answers false and putToDiskCache refuses, while fileFor and
 * getFilePathDiskCache do not check it. A write goes to a ".part" file that is renamed to the
 * final name only after the whole stream is copied.
 */
package com.nordelin.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Keeps downloaded media files on disk, one file per URL, in the app's cache folder.
 */
public class CacheService {
    private static Context appContext;
    private static File diskCacheDir;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Makes the cache folder; false when it cannot be had.
     */
    public static boolean initializeDiskCache(Context context) {
        initialize(context);
        File dir = new File(appContext.getCacheDir(), "nordelin-video");
        if (dir.isDirectory() || dir.mkdirs()) {
            diskCacheDir = dir;
            return true;
        }
        return false;
    }

    static File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as a positive number, and "%040x" pads it to 40
            // hex digits, so a hash with leading zero bytes still gives a fixed-length name.
            return new File(diskCacheDir, String.format("%040x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean containsKeyDiskCache(String key) {
        // A null key answers false here instead of reaching fileFor, where key.getBytes would
        // throw.
        return diskCacheDir != null && key != null && fileFor(key).isFile();
    }

    public static String getFilePathDiskCache(String key) {
        return fileFor(key).getAbsolutePath();
    }

    /**
     * Stores what the stream holds under the key; a partial file is not kept.
     */
    public static boolean putToDiskCache(String key, InputStream in) {
        if (diskCacheDir == null) {
            return false;
        }
        File file = fileFor(key);
        // Writing beside the final name means a caller checking isFile never sees a half-written
        // file.
        File part = new File(file.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; the loop also stops on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(com.nordelin.ads.ErrorCode.CACHE_SERVICE_ERROR, e);
            part.delete();
            return false;
        }
        return part.renameTo(file);
    }
}
