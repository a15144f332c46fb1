/*
 * Response object built on BaseListProtocol that adds a title, a description, a background image
 * URL and a list of SceneryImageB items. Each field is a plain holder: the setters store the given
 * reference without checks and the getters return it unchanged, so any field that is never set
 * reads as null.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.SceneryImageB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

public class HandpickDetailP extends BaseListProtocol {
    private String background_url;
    private String describe;
    private List<SceneryImageB> scenery_images;
    private String title;

    public String getBackground_url() {
        return background_url;
    }

    public String getDescribe() {
        return describe;
    }

    public List<SceneryImageB> getScenery_images() {
        return scenery_images;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setScenery_images(List<SceneryImageB> scenery_images) {
        this.scenery_images = scenery_images;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
