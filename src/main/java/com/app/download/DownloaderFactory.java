package com.app.download;

/**
 * Makes the downloader of a DownloadConfig.
 */
public class DownloaderFactory {

    /**
     * The context is not read; each call returns a new Downloader.
     */
    public static Downloader newDownloader(DownloadContext downloadContext) {
        return new Downloader();
    }
}
