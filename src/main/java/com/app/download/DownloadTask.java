/*
 * Holds the single URL a download fetches, fixed at construction.
 */
package com.app.download;

/**
 * One file to download.
 */
public class DownloadTask {
    private final String url;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
