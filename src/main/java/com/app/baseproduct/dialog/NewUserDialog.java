/*
 * Dialog that shows six image-and-title slots filled from a list of CollectionListB entries.
 * setCollections stores the list and fills the slots through bindSpotData once the views exist and
 * the list holds at least six entries. A click on spot image i opens the URL of entry i, reports
 * choice 1 and dismisses; the close button reports choice 0 and dismisses. All clicks go through
 * one onClick that dispatches on view id.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.model.bean.CollectionListB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.app.baseproduct.views.CircleImageView;

import java.util.List;

public class NewUserDialog extends BasicDialog implements View.OnClickListener {
    private ChoiceCallback callback;
    /**
     * Six image/title pairs; slot i of the layout shows collections.get(i) for i from 0 to 5.
     */
    protected TextView textOne, textTwo, textThree, textFour, textFive, textSix;
    protected CircleImageView imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix;
    protected View viewAll;
    protected ImageView closeButton;
    /**
     * Used for both binding and click handling; only the first six entries are read, and only when
     * the list has at least six.
     */
    private List<CollectionListB> collections;

    public NewUserDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Precondition: collections is non-null with at least six entries, which setCollections
     * checks; a shorter list would throw IndexOutOfBoundsException at get(i).
     */
    private void bindSpotData() {
		CircleImageView image = null;
		TextView text = null;
        // Each pass picks the pair for slot i through the switch, e.g. i = 3 selects imageFour and
        // textFour and fills them from collections.get(3).
        for (int i = 0; i < 6; i++) {
            CollectionListB collectionListB = collections.get(i);

            switch (i) {
                case 0:
                    image = imageOne;
                    text = textOne;
                    break;
                case 1:
                    image = imageTwo;
                    text = textTwo;
                    break;
                case 2:
                    image = imageThree;
                    text = textThree;
                    break;
                case 3:
                    image = imageFour;
                    text = textFour;
                    break;
                case 4:
                    image = imageFive;
                    text = textFive;
                    break;
                case 5:
                    image = imageSix;
                    text = textSix;
                    break;
            }

            // An entry with an empty image URL leaves its slot untouched, so the title is skipped
            // too and the layout's defaults stay.
            if (!TextUtils.isEmpty(collectionListB.getImage_url()) && image != null && text != null){
                ImageLoader.loadWithPlaceholder(mContext, collectionListB.getImage_url(), image, R.drawable.img_default_place_holder);
                text.setText(collectionListB.getTitle());
            }
        }
    }

    public void setCollections(List<CollectionListB> collections) {
        this.collections = collections;

        // textOne being non-null shows initViews has already run; if this is called earlier, the
        // list is kept for clicks but no slot is filled here.
        if (null != collections && collections.size() >= 6 && null != textOne) {
            bindSpotData();
        }
    }

    @Override
    protected void initViews() {
        viewAll = findViewById(R.id.view_all);
        
        imageOne = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_one);
        textOne = (TextView) findViewById(R.id.txt_vr_scenic_spot_one);

        imageTwo = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_two);
        textTwo = (TextView) findViewById(R.id.txt_vr_scenic_spot_two);

        imageThree = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_three);
        textThree = (TextView) findViewById(R.id.txt_vr_scenic_spot_three);

        imageFour = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_four);
        textFour = (TextView) findViewById(R.id.txt_vr_scenic_spot_four);

        imageFive = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_five);
        textFive = (TextView) findViewById(R.id.txt_vr_scenic_spot_five);

        imageSix = (CircleImageView) findViewById(R.id.image_vr_scenic_spot_six);
        textSix = (TextView) findViewById(R.id.txt_vr_scenic_spot_six);
        
        closeButton = (ImageView) findViewById(R.id.iv_close);

        // The six images and the close button share this class's onClick, which dispatches on view
        // id.
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);
        imageFive.setOnClickListener(this);
        imageSix.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Uses dismiss rather than cancel, as every branch here does, so a cancel listener is not
        // notified.
        if (view.getId() == R.id.iv_close || view.getId() == R.id.view_all) {
            if (null != callback) {
                callback.onChoice(0, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_one) {
            // With fewer than six entries no URL opens, but the callback still gets choice 1 and
            // the dialog still dismisses.
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(0).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_two) {
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(1).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_three) {
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(2).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_four) {
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(3).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_five) {
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(4).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        } else if (view.getId() == R.id.image_vr_scenic_spot_six) {
            if (null != collections && collections.size() >= 6){
                AppUtils.openUrl(collections.get(5).getUrl());
            }
            if (null != callback) {
                callback.onChoice(1, null);
            }
            this.dismiss();
        }
    }

    /**
     * Optional: every click path dismisses whether or not a callback is set.
     */
    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user;
    }
}
