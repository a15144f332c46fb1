package com.app.download;

/**
 * What a download runs in; the downloader needs nothing of it.
 */
public class DownloadContext {
}
