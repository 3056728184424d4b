/*
 * Receives a download's outcome on the main thread: completion, or an Error.
 */
package com.evreza.vifie.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
