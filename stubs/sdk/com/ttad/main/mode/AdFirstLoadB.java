// Stand-in for the com.ttad.main ad wrapper's AdFirstLoadB: the fixed ids of the first splash ad. The
// stand-in loads that ad from the TopOn slot alone, so only that id is kept.
package com.ttad.main.mode;

public class AdFirstLoadB {

    private String top_on_slot_id;

    public void setAd_app_id(String ad_app_id) {
    }

    public void setAd_slot_id(String ad_slot_id) {
    }

    public void setTop_on_slot_id(String top_on_slot_id) {
        this.top_on_slot_id = top_on_slot_id;
    }

    public String getTop_on_slot_id() {
        return top_on_slot_id;
    }

    public void setTop_on_source_id(String top_on_source_id) {
    }
}
