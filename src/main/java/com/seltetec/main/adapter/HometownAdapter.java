package com.seltetec.main.adapter;

import android.content.Context;

/**
 * Users' hometown street views (search screen): the same rows and taps as GlobalStreetAdapter.
 */
public class HometownAdapter extends GlobalStreetAdapter {

    /**
     * Same layout, bind and taps; only the type differs.
     */
    public HometownAdapter(Context context) {
        super(context);
    }
}
