package com.app.baseproduct.model.bean;

/**
 * Answer of an ad-event report: the recorded event id. Field names are the JSON keys.
 */
public class ReportB {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
