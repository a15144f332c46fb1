package com.app.baseproduct.form;

import com.app.model.form.Form;

/**
 * Parameter of the street-scape detail page: the picked item's id and its title.
 */
public class CoordinateForm extends Form {
    private String id;
    private String title;

    /**
     * Both values are fixed here, because the form has no setters.
     */
    public CoordinateForm(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
