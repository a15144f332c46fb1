/*
 * Drives a place-search screen with three panels: a two-tab street-view pager shown first, a
 * history panel of past picks, and a suggestion list filled while the user types. The `type` field
 * records which panel is up (0 pager, 1 history, 2 suggestions), and `onBackPressed` uses it to
 * step back from history to the pager instead of leaving. A domestic/foreign flag picks the
 * suggestion source (AMap `Inputtips` or the presenter) and which of two history stores the
 * presenter reads and writes. Both suggestion callbacks fill one shared adapter, and picking an
 * entry reports it, either stores it in `CardRuntimeData` or opens a URL, and then closes the
 * screen. The presenter is built lazily in `getPresenter`, and `onCreateContent` expects it to
 * exist already when it calls `loadMenu`.
 */
package com.seltetec.main.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.TipConverter;
import com.app.baseproduct.views.PosterView;
import com.app.baseproduct.views.TextEditTextView;
import com.seltetec.main.R;
import com.seltetec.main.adapter.CustomPagerAdapter;
import com.seltetec.main.adapter.FlexSearchAdapter;
import com.seltetec.main.adapter.SearchContentAdapter;
import com.seltetec.main.iview.SearchView;
import com.seltetec.main.presenter.SearchPresenter;
import com.seltetec.main.fragment.GlobalStreetFragment;
import com.seltetec.main.fragment.HometownStreetFragment;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史足迹
 */
public class HistoricalTrackActivity extends BaseActivity implements SearchView, Inputtips.InputtipsListener, View.OnClickListener {

    private TextEditTextView edit_search_home;
    private View view_main_search_records;
    private View view_main_search_content;
    private RecyclerView rv_search_keyword;
    private View txt_search_records_delete;
    private RecyclerView rv_search_content;
    private View ll_street_list;
    private TabLayout tabLayout;
    private PosterView posterView;
    private ViewPager viewPager;
    private CustomPagerAdapter pagerAdapter;
    private SearchPresenter presenter;
    /**
     * Parallel to `fragments`: the title at index i labels the fragment at index i, and the pager
     * adapter gets both lists in that order.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Stays null until the history panel is first shown, so `initHistorical` uses it to tell a
     * first build from a refresh.
     */
    private FlexSearchAdapter flexSearchAdapter;
    private SearchContentAdapter searchContentAdapter;
    private String city = "河南";
    private TextView tvContent;
    private ImageView ivBack;
    private int type = 0;//0是街景列表，1是历史记录，2是搜索结果
    /**
     * True means domestic mode: suggestions come from AMap `Inputtips` and picks go to the
     * search-history store. False routes suggestions through `presenter.loadInputTips` and picks
     * to the home-dates store.
     */
    private boolean isChina = true;
    private TextView tvCountry;
    private TextView tv_search_records;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historical_track);
        super.onCreateContent(savedInstanceState);
        edit_search_home = findViewById(R.id.edit_search_home);
        view_main_search_records = findViewById(R.id.view_main_search_records);
        view_main_search_content = findViewById(R.id.view_main_search_content);

        tvContent = findViewById(R.id.tv_title_content);
        ivBack = findViewById(R.id.iv_title_back);

        tabLayout = findViewById(R.id.tab_layout_search);
        viewPager = findViewById(R.id.view_pager_search);

        ll_street_list = findViewById(R.id.ll_street_list);
        tvCountry = findViewById(R.id.tv_country_search);
        tv_search_records = findViewById(R.id.tv_search_records);
        tvContent.setText("搜索");
        ivBack.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        setViewPager();
        posterView = findViewById(R.id.poster_view);
        // Presenter results come back through the `SearchView` callbacks, such as
        // `getPostersSuccess` for the `loadPosters` call below.
        presenter.loadMenu();
        setViewPadding();
        presenter.loadPosters();
    }


    /**
     * Builds one tab's label view. Index 0 gets the selected look (white bold text on the blue
     * rounded background) because the pager is held on page 0; other tabs get gray normal text
     * with no background. An index past `titles` returns the inflated view with no text.
     */
    private View getTabCustomView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_street_search_label, null);
        TextView label = view.findViewById(R.id.tv_tab_search_label);
        if (titles == null || index >= titles.size()) {
            return view;
        }
        label.setText(titles.get(index));
        // Runs once per tab, so the pager stays on page 0, which matches the selected style given
        // to tab 0.
        viewPager.setCurrentItem(0);
        if (index == 0) {
            label.setTextColor(getResources().getColor(R.color.white_normal));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            label.setBackgroundResource(R.drawable.shape_blue_shadow_corner_15_bg);
        } else {
            label.setTextColor(getResources().getColor(R.color.gray_666666));
            label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            label.setBackgroundResource(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        return view;
    }

    /**
     * The first call wires the chip list: it flows in rows, wraps, and shows at most 6 lines.
     * Every call then reloads the current mode's history from the presenter, so the list follows
     * the mode toggle.
     */
    private void initHistorical() {
        if (flexSearchAdapter == null) {
            rv_search_keyword = findViewById(R.id.rv_search_keyword);
            txt_search_records_delete = findViewById(R.id.txt_search_records_delete);
            txt_search_records_delete.setOnClickListener(this);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setMaxLine(6);
            rv_search_keyword.setLayoutManager(layoutManager);
            flexSearchAdapter = new FlexSearchAdapter(this);
            rv_search_keyword.setAdapter(flexSearchAdapter);
            // A history chip clears the presenter's keyword and searches directly. Unlike a
            // suggestion pick, it is not added to history again.
            flexSearchAdapter.setOnItemClickListener((position, object) -> {
                presenter.setKeyword("");
                searchKeywords((SearchDate) object);
            });
        }
        int size = 0;
        if (isChina) {
            size = presenter.loadSearchHistory().size();
            flexSearchAdapter.setData(presenter.loadSearchHistory());
        } else {
            size = presenter.loadHomeDates().size();
            flexSearchAdapter.setData(presenter.loadHomeDates());
        }
        // An empty history hides the delete button and shows the "no records" text, the same state
        // the delete click leaves.
        if (size > 0) {
            txt_search_records_delete.setVisibility(View.VISIBLE);
            tv_search_records.setText("历史记录");
        } else {
            txt_search_records_delete.setVisibility(View.GONE);
            tv_search_records.setText("暂无搜索记录");
        }
    }

    /**
     * Builds the suggestion list once: vertical, with nested scrolling off. Later calls do
     * nothing, so both suggestion callbacks can call it before every update.
     */
    private void initSearchContent() {
        if (searchContentAdapter == null) {
            rv_search_content = findViewById(R.id.rv_search_content);
            searchContentAdapter = new SearchContentAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_search_content.setLayoutManager(layoutManager);
            rv_search_content.setNestedScrollingEnabled(false);
            rv_search_content.setAdapter(searchContentAdapter);
            searchContentAdapter.setOnItemClickListener(new ChoiceCallback() {
                @Override
                public void onChoice(int position, Object object) {
                    SearchDate searchDate = (SearchDate) object;
                    if (isChina) {
                        presenter.addSearchHistory(searchDate);
                    } else {
                        presenter.addHomeDate(searchDate);
                    }
                    searchKeywords(searchDate);
                }
            });
        }
    }

    /**
     * Reports the pick's longitude, latitude and name to the presenter first. If the map is
     * enabled or the user is VIP, the pick goes into the shared `CardRuntimeData` singleton;
     * otherwise a URL is opened through `AppUtils`. The screen finishes in both cases.
     */
    private void searchKeywords(SearchDate searchDate) {
        presenter.submitReport(String.valueOf(searchDate.lon), String.valueOf(searchDate.lat), searchDate.name);
        if (presenter.getMapEnabled() || CardRuntimeData.getInstance().getIsVip()) {
            CardRuntimeData.getInstance().setSearchDate(searchDate);
        } else {
            AppUtils.openUrl("url://m/products/index?source=2");
        }
        finish();
    }


    private void setViewPager() {
        titles.add("网友老家街景");
        titles.add("全球街景推荐");

        fragments.add(new HometownStreetFragment());
        fragments.add(new GlobalStreetFragment());
        pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the title count (2), so both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after `setupWithViewPager`, because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = getTabCustomView(i);
                tab.setCustomView(view);
            }
        }
        // Applies the same selected and unselected looks as `getTabCustomView`, so the styling
        // follows the current tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView label = tab.getCustomView().findViewById(R.id.tv_tab_search_label);
                    label.setTextColor(getResources().getColor(R.color.white_normal));
                    label.setBackgroundResource(R.drawable.shape_blue_shadow_corner_15_bg);
                    label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView label = tab.getCustomView().findViewById(R.id.tv_tab_search_label);
                    label.setTextColor(getResources().getColor(R.color.gray_666666));
                    label.setBackgroundResource(0);
                    label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        edit_search_home.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Text that is only spaces still counts as non-empty here, so the trimmed keyword
                // sent on can be empty.
                if (text.length() > 0) {
                    String keyword = text.toString().trim();
                    if (isChina) {
                        // An empty city with the city limit on is passed to AMap. The answer
                        // arrives asynchronously in `onGetInputtips`.
                        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "");
                        inputtipsQuery.setCityLimit(true);
                        Inputtips inputTips = new Inputtips(HistoricalTrackActivity.this, inputtipsQuery);
                        inputTips.setInputtipsListener(HistoricalTrackActivity.this);
                        inputTips.requestInputtipsAsyn();
                        presenter.submitKeyword(keyword);
                    } else {
                        // Foreign-mode suggestions come back through `assistantInputtipsSuccess`.
                        presenter.loadInputTips(keyword);
                    }
                } else {
                    // Clearing the box shows the history panel and sets state 1, so Back returns
                    // to the pager.
                    ll_street_list.setVisibility(View.GONE);
                    view_main_search_records.setVisibility(View.VISIBLE);
                    view_main_search_content.setVisibility(View.GONE);
                    type = 1;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_search_home.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first tap, while the pager is showing (state 0), switches to history.
                // Returning false lets the edit box still handle the touch itself.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    if (type == 0) {
                        ll_street_list.setVisibility(View.GONE);
                        view_main_search_records.setVisibility(View.VISIBLE);
                        initHistorical();
                        type = 1;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 输入提示回调
     *
     * @param list
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Answers arrive asynchronously, so the box may have been cleared since the request; in
        // that case the history panel is restored and the answer is dropped.
        if (TextUtils.isEmpty(edit_search_home.getText().toString())) {
            ll_street_list.setVisibility(View.GONE);
            view_main_search_records.setVisibility(View.VISIBLE);
            initHistorical();
            view_main_search_content.setVisibility(View.GONE);
            type = 1;
            return;
        }
        initSearchContent();
        // Only a success code touches the list; any other code leaves the list and panel as they
        // were. A successful empty answer clears the list but does not change the panel or `type`.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            if (list != null && list.size() > 0) {
                type = 2;
                ll_street_list.setVisibility(View.GONE);
                view_main_search_records.setVisibility(View.GONE);
                view_main_search_content.setVisibility(View.VISIBLE);
                if (searchContentAdapter != null) {
                    searchContentAdapter.setData(TipConverter.convertTips(list));
                }

            } else {
                searchContentAdapter.setData(new ArrayList<>());
            }
        }
    }

    @Override
    public SearchPresenter getPresenter() {
        // Created on first request and reused after that, so every caller shares one presenter.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> list) {

    }

    @Override
    public void getPostersSuccess(HomePosterP posters) {
        // The poster view is shown only when the response has a small poster, and hidden
        // otherwise.
        PosterB bean = posters.getPoster_small();
        if (bean != null) {
            posterView.setVisibility(View.VISIBLE);
            posterView.setData(bean);
        } else {
            posterView.setVisibility(View.GONE);
        }

    }

    /**
     * 输入提示回调
     *
     * @param inputTips
     */
    @Override
    public void assistantInputtipsSuccess(GdInputTipP inputTips) {
        if (TextUtils.isEmpty(edit_search_home.getText().toString())) {
            ll_street_list.setVisibility(View.GONE);
            view_main_search_records.setVisibility(View.VISIBLE);
            initHistorical();
            view_main_search_content.setVisibility(View.GONE);
            type = 1;
            return;
        }
        initSearchContent();
        // Status 1 is treated as success here. The converted list fills the same adapter as the
        // domestic path, so pick handling is identical.
        if (inputTips.getStatus() == 1) {// 正确返回
            List<SearchDate> searchDates = TipConverter.convertInputTips(inputTips);
            if (searchDates.size() > 0) {
                type = 2;
                ll_street_list.setVisibility(View.GONE);
                view_main_search_records.setVisibility(View.GONE);
                view_main_search_content.setVisibility(View.VISIBLE);
                searchContentAdapter.setData(searchDates);
            } else {
                searchContentAdapter.setData(new ArrayList<>());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: in history (state 1), Back returns to the pager and sets state 0; a second Back
        // then takes the default action. From the suggestion list (state 2), Back takes the
        // default action at once.
        if (type == 2) {
            super.onBackPressed();
        } else if (type == 1) {
            type = 0;
            ll_street_list.setVisibility(View.VISIBLE);
            view_main_search_records.setVisibility(View.GONE);
            view_main_search_content.setVisibility(View.GONE);
        } else if (type == 0) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Delete clears only the store for the current mode and empties the chips; the other
        // mode's history is kept.
        if (v.getId() == R.id.txt_search_records_delete) {
            if (flexSearchAdapter != null) {
                if (isChina) {
                    presenter.clearSearchHistory();
                } else {
                    presenter.clearHomeDates();
                }
                flexSearchAdapter.setData(new ArrayList<>());
            }
            txt_search_records_delete.setVisibility(View.GONE);
            tv_search_records.setText("暂无搜索记录");
        } else if (v.getId() == R.id.iv_title_back) {
            finish();
        }else if (v.getId() == R.id.tv_country_search) {
            // The label is set from the old flag before it flips, so in domestic mode a tap shows
            // "国外" and switches to foreign mode.
            tvCountry.setText(isChina ?"国外":"国内");
            isChina = !isChina;
            // History belongs to one mode, so a visible history or suggestion panel is reloaded
            // with the new mode's records.
            if (view_main_search_records.getVisibility() == View.VISIBLE || view_main_search_content.getVisibility() == View.VISIBLE) {
                initHistorical();
            }
            if (view_main_search_content.getVisibility() == View.VISIBLE) {
                // Clearing the box fires the text watcher's empty branch, which hides the old
                // mode's suggestions and shows history in state 1.
                edit_search_home.setText("");
            }
        }
    }
}
