/*
 * Receives a new Progress on the main thread after each written buffer.
 */
package com.evreza.vifie.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
