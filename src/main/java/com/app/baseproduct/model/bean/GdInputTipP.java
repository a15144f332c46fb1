package com.app.baseproduct.model.bean;

import java.util.List;

/**
 * Input tips for a keyword abroad, in the form of the AMap web service answer; field names are
 * the JSON keys.
 */
public class GdInputTipP {
    /** 1 = success. */
    private int status;
    /**
     * May be null when the answer has no tips; TipConverter.convertInputTips checks for that.
     */
    private List<InputTip> tips;

    public int getStatus() {
        return status;
    }

    public List<InputTip> getTips() {
        return tips;
    }

    public static class InputTip {
        private String name;
        /** "lng,lat" */
        private String location;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }
}
