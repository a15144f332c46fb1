package com.app.baseproduct.model.bean;

/**
 * Street-scape item of an area list (hometown, global, hot scenic spots). Field names are the JSON keys.
 */
public class AreaStreetsCapesB {
    /**
     * Renaming a field changes the JSON key it is read from; StreetsCapeB inherits these fields.
     */
    private String title;
    private String describe;
    private String image_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
