// Stand-in for the com.ttad.main ad wrapper's SplashAdManager: shows a splash ad in the given
// container. There is no ad network: the ad is a solid placeholder labelled "AD" with its slot id
// and a skip button counting down 5 seconds. Showing it reports onAdShow; a tap on it reports
// onAdClicked and closes it; skip or the end of the countdown closes it (onAdDismiss). An empty slot
// id reports onAdError. Everything runs on the main looper, after the load call returns (the callers
// set the listener right after loading).
package com.ttad.main.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.ttad.main.listener.SplashAdListener;
import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;

public class SplashAdManager {

    private static final int SHOW_SECONDS = 5;

    private final ViewGroup container;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private FrameLayout adView;
    private TextView skipView;
    private ATAdInfo adInfo;
    private int secondsLeft;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (activity.isDestroyed()) {
                return;
            }
            if (secondsLeft <= 0) {
                dismiss();
                return;
            }
            skipView.setText("跳过 " + secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashAdManager(ViewGroup container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    /** The first splash ad comes from the fixed TopOn slot. */
    public void loadFirstAd(AdFirstLoadB firstLoad) {
        loadAd(firstLoad.getTop_on_slot_id());
    }

    public void loadAd(final String slotId) {
        handler.post(() -> show(slotId));
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    private void show(String slotId) {
        if (activity.isDestroyed() || adView != null) {
            return;
        }
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdError(new TopOnAdError("-1", "empty slot id"));
            return;
        }
        adInfo = new ATAdInfo();
        adView = new FrameLayout(activity);
        TextView label = adLabel(activity, slotId, 28, Color.rgb(255, 138, 0));
        label.setOnClickListener(v -> {
            listener.onAdClicked(adInfo);
            dismiss();
        });
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView = new TextView(activity);
        skipView.setTextSize(16);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.rgb(66, 66, 66));
        skipView.setPadding(24, 12, 24, 12);
        skipView.setOnClickListener(v -> dismiss());
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 48, 0);
        adView.addView(skipView, skipParams);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(adInfo);
        secondsLeft = SHOW_SECONDS;
        countdown.run();
    }

    /** The placeholder ad: "AD" and the slot id, white on a solid colour (native ads use it too). */
    static TextView adLabel(Context context, String slotId, float textSize, int color) {
        TextView label = new TextView(context);
        label.setText("AD\n" + slotId);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(textSize);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(color);
        return label;
    }

    private void dismiss() {
        if (adView == null) {
            return;
        }
        handler.removeCallbacks(countdown);
        container.removeView(adView);
        adView = null;
        listener.onAdDismiss(adInfo);
    }
}
