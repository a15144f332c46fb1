/*
 * Builds SearchDate places from two sources: AMap SDK Tip objects and the server's GdInputTipP
 * answer. Each kept tip becomes a new place with only its name, latitude and longitude set, so id
 * stays null and time and hasHome stay 0 until the caller fills them. Input order is kept.
 */
package com.app.baseproduct.utils;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.SearchDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns input tips into places; tips without a position (e.g. a bare keyword) are left out.
 */
public class TipConverter {

    /**
     * AMap (domestic) tips.
     */
    public static List<SearchDate> convertTips(List<Tip> tips) {
        // tips must not be null, since the loop would throw; an empty list gives an empty result.
        List<SearchDate> result = new ArrayList<>();
        for (Tip tip : tips) {
            LatLonPoint point = tip.getPoint();
            if (point == null || TextUtils.isEmpty(tip.getName())) {
                continue;
            }
            result.add(place(tip.getName(), point.getLatitude(), point.getLongitude()));
        }
        return result;
    }

    /**
     * Server (foreign) tips, whose location is "lng,lat".
     */
    public static List<SearchDate> convertInputTips(GdInputTipP inputTips) {
        List<SearchDate> result = new ArrayList<>();
        // Unlike convertTips, a null answer or a null tip list gives an empty list here.
        if (inputTips == null || inputTips.getTips() == null) {
            return result;
        }
        for (GdInputTipP.InputTip tip : inputTips.getTips()) {
            String location = tip.getLocation();
            if (TextUtils.isEmpty(tip.getName()) || TextUtils.isEmpty(location)) {
                continue;
            }
            // "116.39,39.90" splits into ["116.39", "39.90"], so parts[1] is the latitude. A
            // location with more or fewer commas is skipped.
            String[] parts = location.split(",");
            if (parts.length != 2) {
                continue;
            }
            try {
                result.add(place(tip.getName(), Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            } catch (NumberFormatException e) {
                // a tip with an unreadable location is left out
            }
        }
        return result;
    }

    private static SearchDate place(String name, double lat, double lon) {
        SearchDate date = new SearchDate();
        date.name = name;
        date.lat = lat;
        date.lon = lon;
        return date;
    }
}
