package com.app.baseproduct.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.baseproduct.R;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;

/**
 * Small floating poster: shows the poster's image, a tap opens its url. Lay it out in a
 * FrameLayout or RelativeLayout so setLeft can move it.
 */
@SuppressLint("AppCompatCustomView")
public class PosterView extends ImageView implements View.OnClickListener {
    private PosterB poster;

    public PosterView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setData(PosterB poster) {
        this.poster = poster;
        if (poster != null) {
            ImageLoader.loadWithPlaceholder(getContext(), poster.getImage_url(), this, R.drawable.img_default_place_holder);
        }
    }

    /**
     * Puts the poster at the left (true) or right (false) edge of its parent.
     */
    public void setLeft(boolean left) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
            int vertical = frameParams.gravity == -1 ? Gravity.CENTER_VERTICAL
                    : frameParams.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            frameParams.gravity = vertical | (left ? Gravity.LEFT : Gravity.RIGHT);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            relativeParams.removeRule(left ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            relativeParams.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            return;
        }
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (poster != null) {
            AppUtils.openUrl(poster.getUrl());
        }
    }
}
