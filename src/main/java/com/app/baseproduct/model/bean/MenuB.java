package com.app.baseproduct.model.bean;

/**
 * Menu entry of the mine tab. Field names are the JSON keys.
 */
public class MenuB {
    /**
     * Renaming a field changes the JSON key it is read from.
     */
    private String name;
    private String image_url;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
