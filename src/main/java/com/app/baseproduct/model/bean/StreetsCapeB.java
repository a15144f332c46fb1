package com.app.baseproduct.model.bean;

/**
 * VR street-scape list item (free and featured lists): an area item with its id. Field names are
 * the JSON keys.
 */
public class StreetsCapeB extends AreaStreetsCapesB {
    /**
     * Renaming this field changes the JSON key it is read from.
     */
    private String id;

    public String getId() {
        return id;
    }
}
