/*
 * Shows a detail page for one picked scenic item: a header with name, description and background
 * image above a two-column grid of scenery images. onCreateContent finds the views and reads the
 * CoordinateForm passed by the caller. It then gives the form's id to the presenter and triggers a
 * refresh. The presenter answers through getDataSuccess, which fills the header and hands the
 * image list to the adapter.
 */
package com.seltetec.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.protocol.HandpickDetailP;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;
import com.seltetec.main.adapter.VRDetailAdapter;
import com.seltetec.main.iview.HandpickDetailView;
import com.seltetec.main.presenter.HandpickDetailPresenter;

public class StreetScapeActivity extends BaseActivity implements HandpickDetailView, View.OnClickListener {

    private RecyclerView recyclerView;

    private HandpickDetailPresenter presenter;

    private VRDetailAdapter vrDetailAdapter;

    /**
     * Supplies the item id for the request and the page title. When getParam returns null, nothing
     * is requested and the header text is never set.
     */
    private CoordinateForm coordinateForm;

    private ImageView ivBack;

    private TextView tvTitle;

    private TextView tvName;

    private TextView tvDesc;

    private ImageView image_vr_detail_bg;

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void getDataSuccess(final HandpickDetailP handpickDetailP) {
        setHeadView(handpickDetailP);
        // A null image list leaves the grid as it was, while the header is still updated.
        if (handpickDetailP.getScenery_images() != null) {
            vrDetailAdapter.setData(handpickDetailP.getScenery_images());
        }
    }

    /**
     * A no-data response leaves the page unchanged.
     */
    @Override
    public void getDataNull() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateContent(final Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_street_scape);
        recyclerView = findViewById(R.id.rv_street_scape);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        vrDetailAdapter = new VRDetailAdapter(this);
        // Must run before the refresh below so the header fields are non-null when getDataSuccess
        // fills them.
        setHeadView();
        setViewPadding();
        recyclerView.setAdapter(vrDetailAdapter);
        coordinateForm = getParam();
        if (coordinateForm != null) {
            presenter.setHandpickId(coordinateForm.getId());
            setTitle(coordinateForm.getTitle());
            presenter.refresh(true);
        }
    }

    @Override
    public HandpickDetailPresenter getPresenter() {
        if (presenter == null) {
            presenter = new HandpickDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    private void setHeadView() {
        tvName = findViewById(R.id.tv_vr_detail_name);
        tvDesc = findViewById(R.id.tv_vr_detail_desc);
        ivBack = findViewById(R.id.iv_title_back);
        tvTitle = findViewById(R.id.tv_title_content);
        image_vr_detail_bg = findViewById(R.id.image_vr_detail_bg);
        ivBack.setOnClickListener(this);
    }

    public void setHeadView(HandpickDetailP handpickDetailP) {
        tvName.setText(handpickDetailP.getTitle());
        tvDesc.setText(handpickDetailP.getDescribe());
        // Without a background address, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(handpickDetailP.getBackground_url())) {
            ImageLoader.displayImage(this, handpickDetailP.getBackground_url(), image_vr_detail_bg);
        }
    }
}
