package com.app.baseproduct.form;

import com.app.model.form.Form;

/**
 * Page parameter with a url to open and a main tab (type: 0 map, 1 VR, 2 mine).
 */
public class BaseForm extends Form {
    private String url;
    /**
     * This defaults to 0, the map tab, when never set.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
