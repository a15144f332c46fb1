package com.app.baseproduct.model.bean;

import java.util.List;

/**
 * Input tips for a keyword abroad, in the form of the AMap web service answer; field names are
 * the JSON keys.
 */
public class GdInputTipP {
    /** 1 = success. */
    private int status;
    private List<InputTip> tips;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<InputTip> getTips() {
        return tips;
    }

    public void setTips(List<InputTip> tips) {
        this.tips = tips;
    }

    public static class InputTip {
        private String name;
        private String district;
        /** "lng,lat" */
        private String location;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
