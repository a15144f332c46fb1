package com.app.baseproduct.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.app.webwidget.WebWidget;

/**
 * The web widget of the full-screen (VR / street view) page.
 */
public class VRWebWidget extends WebWidget {

    /**
     * Only the inflation constructor exists, so the widget is made from XML.
     */
    public VRWebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
