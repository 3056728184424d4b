/*
 * Single no-argument callback accepted by PRDownloader.setOnCancelListener.
 */
package com.evreza.vifie.downloader;

public interface OnCancelListener {
    void onCancel();
}
