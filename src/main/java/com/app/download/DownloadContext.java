package com.app.download;

import android.content.Context;

/**
 * The application context a download runs in.
 */
public class DownloadContext {
    private final Context context;

    public DownloadContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
