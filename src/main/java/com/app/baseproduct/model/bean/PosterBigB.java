package com.app.baseproduct.model.bean;

import java.util.List;

/**
 * Big poster (poster dialog); with collection_list it is the new-user dialog. Field names are the
 * JSON keys.
 */
public class PosterBigB {
    private String id;
    private String image_url;
    private String url;
    private List<CollectionListB> collection_list;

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

    public List<CollectionListB> getCollection_list() {
        return collection_list;
    }

    public void setCollection_list(List<CollectionListB> collection_list) {
        this.collection_list = collection_list;
    }
}
