/*
 * Contract that returns a file name string for a given DownloadTask.
 */
package com.app.download;

/**
 * 文件名生成.
 */
public interface FileNameGenerator {
    String getFileName(DownloadTask task);
}
