package com.app.model.form;

/**
 * A web page to open: its URL, whether back goes back through the page history, and whether the
 * page's title becomes the screen's title.
 */
public class WebForm extends Form {
    /**
     * Both flags default to false, so a new form turns off history back and page titles. WebWidget
     * with no form at all allows both.
     */
    private String url;
    private boolean checkBack;
    private boolean allowSetTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }
}
