package com.evreza.vifie.downloader;

/**
 * Bytes written so far, of totalBytes: the response's length, or -1 when the server sends none.
 */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
