/*
 * Names a download's file from its task URL through FileNameUtils.fromUrl.
 */
package com.app.download;

public class DefaultFileNameGenerator implements FileNameGenerator {
    @Override
    public String getFileName(DownloadTask task) {
        return FileNameUtils.fromUrl(task.getUrl());
    }
}
