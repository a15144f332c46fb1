// Stand-in for the AMap search SDK's InputtipsQuery: the keyword to suggest places for. The app asks
// with no city (""), so there is no city to limit the tips to.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public void setCityLimit(boolean cityLimit) {
    }

    String getKeyword() {
        return keyword;
    }
}
