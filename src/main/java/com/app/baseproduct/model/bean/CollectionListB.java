package com.app.baseproduct.model.bean;

/**
 * One spot of the new-user dialog. Field names are the JSON keys.
 */
public class CollectionListB {
    /**
     * Renaming a field changes the JSON key; ImageListB and SceneryImageB share these fields.
     */
    private String title;
    private String image_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
