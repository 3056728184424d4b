/*
 * download(url, dir, name) creates the request, the chained setters attach listeners and build
 * returns the same object. start then spawns one thread that opens the connection and rejects an
 * error status. That thread posts onStartOrResume, streams the body to the file in 8192-byte
 * chunks with a Progress after each, and finally posts completion. Every callback goes through one
 * main-looper Handler, so callbacks arrive on the main thread in the order they were posted.
 */
package com.evreza.vifie.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url over HTTP into dirPath/fileName on a background thread and calls the
 * listeners on the main thread. A request is never paused or cancelled, so those listeners are
 * not kept.
 */
public class PRDownloader {
    /**
     * Shared across all requests in the process: the first start returns 1, the next 2, and so on.
     */
    private static int lastId;
    private final String url, dirPath, fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    private PRDownloader(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static PRDownloader download(String url, String dirPath, String fileName) {
        return new PRDownloader(url, dirPath, fileName);
    }

    public PRDownloader build() {
        return this;
    }

    public PRDownloader setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public PRDownloader setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public PRDownloader setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public PRDownloader setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id. An error status, or a failed connection or write,
     * ends in onError with no file left behind.
     */
    public int start(final OnDownloadListener listener) {
        // Both onStartOrResumeListener and onProgressListener are used without null checks, so
        // they must be set before start on any request that gets past the status check.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // getResponseCode performs the request; any status of 400 or above becomes an
                // IOException and takes the same failure path as a dropped connection.
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                // -1 when the response carries no Content-Length.
                long totalBytes = connection.getContentLengthLong();
                main.post(onStartOrResumeListener::onStartOrResume);
                // mkdirs' result is ignored; a directory that still cannot be made surfaces as
                // FileOutputStream throwing, which the IOException handler catches.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long currentBytes = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        // Each Progress is a new object holding the running total, so each posted
                        // callback sees its own chunk's count; for example, a 20000-byte body
                        // gives 8192, 16384 and then 20000.
                        Progress progress = new Progress(currentBytes += n, totalBytes);
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                // Deletes whatever is at the target path, including a partial write; on a failure
                // before writing begins, that can be an earlier file with the same name.
                file.delete();
                main.post(() -> listener.onError(new Error()));
            }
        }).start();
        // Returned before the thread has done any work, so the id says nothing about the outcome.
        return ++lastId;
    }
}
