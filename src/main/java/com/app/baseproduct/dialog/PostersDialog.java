/*
 * Poster dialog that sizes a poster image to the screen, loads it from a HomePosterP, and opens
 * the poster's link on tap. initViews must run before setPoster, because the image is loaded into
 * the view it finds. A poster tap sends a click stat, opens the URL, reports choice 1 and
 * dismisses; the close button reports choice 0 and dismisses.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import base.net.callback.DataCallback;

import com.app.baseproduct.R;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.controller.impl.GeneralController;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.app.baseproduct.utils.ScreenUtils;
import com.app.model.protocol.GeneralResultP;

/**
 * 海报弹框
 */
public class PostersDialog extends BasicDialog implements View.OnClickListener {
    ChoiceCallback callback;
    private ImageView closeButton;
    ImageView posterImage;
    /**
     * Poster width in pixels, computed in initViews; setPosterLayout derives the height from it.
     */
    private int posterWidth;
    private HomePosterP poster;

    public PostersDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Does nothing, not even dismiss, when no poster or big poster is set; otherwise the stat is
     * sent before the URL opens.
     */
    private void openPoster(){
        if (null != poster && null != poster.getPoster_big()){
            sendPosterStat(poster.getPoster_big().getId());
            AppUtils.openUrl(poster.getPoster_big().getUrl());
            if (callback != null) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        }
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        posterImage = findViewById(R.id.civ_poster);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // e.g. on a 1080 px wide screen where 100 dp is 300 px, the poster is 780 px wide.
        posterWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(100.0F);

        setPosterLayout(posterImage);

        posterImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.civ_poster){
            openPoster();
        } else if (view.getId() == R.id.iv_close) {
            if (callback != null) {
                callback.onChoice(0, null);
            }
            this.dismiss();
        }
    }

    private void setPosterLayout(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = posterWidth;
        // Multiplying before dividing keeps the 301:447 width-to-height ratio in integer math,
        // e.g. width 780 gives 780 * 447 / 301 = 1158.
        layoutParams.height = posterWidth * 447 / 301;

        view.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_posters;
    }

    /**
     * The poster is stored even without an image URL, so a tap can still open its link.
     */
    public void setPoster(HomePosterP poster) {
        this.poster = poster;

        if (null != poster && null != poster.getPoster_big() && !TextUtils.isEmpty(poster.getPoster_big().getImage_url())){
            String url = poster.getPoster_big().getImage_url();
            // The loader is chosen only by the URL suffix; a URL with anything after .gif takes
            // the static branch.
            if (url.endsWith(".gif")){
                ImageLoader.loadGif(mContext, url, posterImage, R.drawable.img_default_place_holder);
            }else {
                ImageLoader.loadImage(mContext, url, posterImage, 0, 8);
            }
        }
    }

    /**
     * Returns early for an empty id; the result callback ignores the response, so the request is
     * sent without any follow-up.
     */
    public void sendPosterStat(String pid){
        if (TextUtils.isEmpty(pid)){
            return;
        }
        GeneralController.getInstance().clickPoster(pid, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {

            }
        });
    }
}
