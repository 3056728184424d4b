package com.evreza.vifie.downloader;

/**
 * A failed download: an error status from the server, or a failed connection or write.
 */
public class Error {
}
