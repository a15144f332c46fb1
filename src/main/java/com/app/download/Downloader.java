package com.app.download;

import com.app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP with one connection. download blocks, so it runs off the main thread.
 */
public class Downloader {

    /**
     * Saves the task's URL in the config's directory under the config's file name, trying again
     * up to the config's retry count.
     *
     * @return the saved file, or null when every try failed
     */
    public File download(DownloadTask task, DownloadConfig config) {
        File dir = new File(config.getDirectory());
        // A failed mkdirs is not checked: writing then fails with IOException on every try and
        // null is returned.
        dir.mkdirs();
        File file = new File(dir, config.getFileNameGenerator().getFileName(task));
        // The retry count counts extra tries: 2 gives 3 tries in all, 0 gives one.
        for (int i = 0; i <= config.getRetryCount(); i++) {
            try {
                fetch(task.getUrl(), file);
                return file;
            } catch (IOException e) {
                LogUtil.error("Downloader", task.getUrl() + " failed: " + e);
            }
        }
        // Removes what a failed try left, so a partial file is neither returned nor kept.
        file.delete();
        return null;
    }

    private void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect. 30 s is the longest wait between reads, not a cap on the whole
            // transfer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status but 200 counts as a failed try.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // FileOutputStream truncates the file, so each retry starts from an empty file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // In finally so the connection is dropped on failure too.
            connection.disconnect();
        }
    }
}
