/*
 * Called on the main thread after an accepted response, before any progress.
 */
package com.evreza.vifie.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
