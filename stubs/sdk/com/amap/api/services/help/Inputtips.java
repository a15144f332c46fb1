// Stand-in for the AMap search SDK's Inputtips: suggests the places of a small built-in list
// (Places) whose name holds the keyword, then those whose district holds it. Answers on the main
// thread, after the call returns.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        // Unlike the SDK's network query, the search runs on the caller's thread; only the answer
        // is posted.
        final List<Tip> tips = search();
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
    }

    private List<Tip> search() {
        List<Tip> byName = new ArrayList<>();
        List<Tip> byDistrict = new ArrayList<>();
        String keyword = query.getKeyword().trim();
        if (keyword.isEmpty()) {
            return byName;
        }
        for (Object[] place : Places.PLACES) {
            String name = (String) place[0];
            String district = (String) place[1];
            if (name.contains(keyword) || district.contains(keyword)) {
                Tip tip = new Tip();
                tip.setName(name);
                tip.setPostion(new LatLonPoint((Double) place[2], (Double) place[3]));
                (name.contains(keyword) ? byName : byDistrict).add(tip);
            }
        }
        byName.addAll(byDistrict);
        return byName;
    }
}
