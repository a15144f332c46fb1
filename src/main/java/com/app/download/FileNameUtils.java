package com.app.download;

/**
 * File names for downloads.
 */
public class FileNameUtils {

    /**
     * The last segment of the URL's path, without query or fragment ("download" if it has none).
     */
    public static String fromUrl(String url) {
        String path = url;
        // The query is cut before the fragment: "a/f.zip#p?x" becomes "a/f.zip#p", then "a/f.zip".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || path.endsWith("//" + name)) {
            return "download";
        }
        return name;
    }
}
