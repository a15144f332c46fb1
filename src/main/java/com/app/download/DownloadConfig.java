/*
 * Holds download settings: target directory, thread and retry counts, a downloader and a file name
 * generator. The private constructor fills in defaults, and instances come either from create or
 * from Builder, whose setters write straight into one config object. The downloader is the only
 * value built lazily, on the first getDownloader call.
 */
package com.app.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadConfig {

    private String directory;

    private int threadCount;

    private int retryCount;

    private Downloader downloader;

    private FileNameGenerator fileNameGenerator;

    public int getThreadCount() {
        return threadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Defaults: a download folder under external storage when it is mounted, otherwise under the
     * data directory, two threads, two retries and DefaultFileNameGenerator; the downloader stays
     * null here.
     */
    private DownloadConfig() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.directory = Environment.getExternalStorageDirectory().getPath() + File.separator + "download";
        } else {
            this.directory = Environment.getDataDirectory() + File.separator + "download";
        }
        this.threadCount = 2;
        this.retryCount = 2;
        this.fileNameGenerator = new DefaultFileNameGenerator();
    }


    public String getDirectory() {
        return directory;
    }

    public static DownloadConfig create(DownloadContext downloadContext) {
        return new DownloadConfig();
    }

    /**
     * Returns the downloader set through the Builder if there is one; otherwise the factory builds
     * one on the first call and the same instance is returned afterwards.
     */
    public Downloader getDownloader(DownloadContext downloadContext) {
        if (this.downloader == null) {
            this.downloader = DownloaderFactory.newDownloader(downloadContext);
        }
        return this.downloader;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    /**
     * build returns the very config the setters mutate, so a setter called after build still
     * changes the built object.
     */
    public static class Builder {

        private DownloadConfig config;

        public Builder(Context context) {
            config = new DownloadConfig();
        }

        public DownloadConfig build() {
            return config;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setDirectory(String directory) {
            config.directory = directory;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            config.threadCount = threadCount;
            return this;
        }

        public Builder setDownloader(Downloader downloader) {
            config.downloader = downloader;
            return this;
        }

        public Builder setFileNameGenerator(FileNameGenerator fileNameGenerator) {
            config.fileNameGenerator = fileNameGenerator;
            return this;
        }
    }
}
