/*
 * Builds a two-tab page: tab titles and their child fragments go into parallel lists,
 * CustomPagerAdapter pages through them, and the TabLayout is linked to the ViewPager with custom
 * tab views whose text size, color and weight mark the selected tab. A PosterPresenter, created
 * lazily in getPresenter, loads posters once setup is done and returns them through
 * getPostersSuccess, which shows a small poster and possibly a big-poster dialog. The root view is
 * cached across view re-creation, so onViewCreated empties and refills the lists each time.
 */
package com.seltetec.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.views.PosterView;
import com.seltetec.main.R;
import com.seltetec.main.adapter.CustomPagerAdapter;
import com.seltetec.main.iview.PostersView;
import com.seltetec.main.presenter.PosterPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * VR页面
 */
public class VRFragment extends BaseFragment implements PostersView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CustomPagerAdapter pagerAdapter;
    /**
     * Indexes match fragments: title i labels page i.
     */
    private List<String> titles = new ArrayList<>(); // tab名称列表
    private List<BaseFragment> fragments = new ArrayList<>();
    private View rootView;
    private PosterPresenter presenter;
    private PosterView posterView;

    /**
     * 获取自定义的tab view
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private View getTabCustomView(int position) {
        // Position 0 gets the selected style (16 sp, white, bold, no icon) and every other
        // position the unselected style (14 sp, gray, fire icon at the right); a position outside
        // titles returns the label unstyled.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_find_goods_label, null);
        TextView textView = view.findViewById(R.id.tv_tab_find_label);
        if (titles != null && position < titles.size()) {
            textView.setText(titles.get(position));
            // Keeping page 0 current matches the first tab being drawn as selected.
            viewPager.setCurrentItem(0);
            if (position == 0) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.white_normal));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.gray_666666));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (getContext() != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getContext().getDrawable(R.drawable.img_vr_fire), null);
                }
            }
        }
        return view;
    }

    @Override
    public void getPostersSuccess(HomePosterP mPoster) {
        // Ignored when the response is null or the activity is gone or finishing; a missing big
        // poster stops after the small poster, and an empty or missing collection list picks
        // PostersDialog over NewUserDialog.
        if (null != mPoster && mActivity != null && !mActivity.isFinishing()) {
            PosterB poster_small = mPoster.getPoster_small();
            if (poster_small != null) {
                posterView.setVisibility(View.VISIBLE);
                posterView.setData(poster_small);
            } else {
                posterView.setVisibility(View.GONE);
            }
            if (mPoster.getPoster_big() == null) return;
            if (mPoster.getPoster_big().getCollection_list() == null || mPoster.getPoster_big().getCollection_list().size() <= 0) {
                PostersDialog dialog = new PostersDialog(mActivity);
                dialog.setPoster(mPoster);
                dialog.show();
            } else {
                NewUserDialog dialog = new NewUserDialog(mActivity);
                dialog.setCollections(mPoster.getPoster_big().getCollection_list());
                dialog.show();
            }
        }
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Created once and reused; onViewCreated calls presenter.loadPosters through the field, so
        // this must have run first.
        if (presenter == null) {
            presenter = new PosterPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; the lookups repeat so the fields match the cached
        // views.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_vr, container, false);
        }
        tabLayout = rootView.findViewById(R.id.tab_layout_vr);
        viewPager = rootView.findViewById(R.id.view_pager_vr);
        posterView = rootView.findViewById(R.id.poster_view);
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A re-created view starts the lists again, so tabs and pages are not added twice.
        titles.clear();
        fragments.clear();
        //tab 标题名称
        titles.add("免费专区");
        titles.add("精选体验");
        //切换页面
        fragments.add(new FreeVRFragment());
        fragments.add(new GoodVRFragment());
        pagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With two titles the limit is 2, so both pages stay alive when switching tabs.
        viewPager.setOffscreenPageLimit(titles.size());

        //关联viewPager
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabCustomView(i));
            }
        }

        // Selection changes restyle only the text; the fire icon set in getTabCustomView stays as
        // it was.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_find_label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(getResources().getColor(R.color.white_normal));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_find_label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(getResources().getColor(R.color.gray_666666));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        // Requested last, after the tabs and pages exist.
        presenter.loadPosters();
    }
}
