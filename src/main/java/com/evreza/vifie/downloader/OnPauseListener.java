/*
 * Single no-argument callback accepted by PRDownloader.setOnPauseListener.
 */
package com.evreza.vifie.downloader;

public interface OnPauseListener {
    void onPause();
}
