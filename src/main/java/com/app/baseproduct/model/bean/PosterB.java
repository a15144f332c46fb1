package com.app.baseproduct.model.bean;

/**
 * Small poster shown by PosterView. Field names are the JSON keys.
 */
public class PosterB {
    private String id;
    private String image_url;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
