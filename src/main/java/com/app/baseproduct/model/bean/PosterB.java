package com.app.baseproduct.model.bean;

/**
 * Small poster shown by PosterView. Field names are the JSON keys.
 */
public class PosterB {
    /**
     * Renaming a field changes the JSON key; PosterBigB inherits these fields.
     */
    private String image_url;
    private String url;

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
