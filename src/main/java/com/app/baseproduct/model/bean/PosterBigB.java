package com.app.baseproduct.model.bean;

import java.util.List;

/**
 * Big poster (poster dialog): a poster with its id; with collection_list it is the new-user
 * dialog. Field names are the JSON keys.
 */
public class PosterBigB extends PosterB {
    private String id;
    /**
     * Null or empty for a plain poster.
     */
    private List<CollectionListB> collection_list;

    public String getId() {
        return id;
    }

    public List<CollectionListB> getCollection_list() {
        return collection_list;
    }
}
