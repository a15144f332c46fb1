/*
 * Shows the user's account screen: avatar and login text, a member banner and privilege image, a
 * vertical menu list, a small poster, possibly a big-poster dialog, and a native ad slot. The
 * presenter held in the presenter field is the data source: onViewCreated asks it for posters,
 * menu and ad config, and onResume and onHiddenChanged ask it for user info each time the screen
 * becomes visible. Results come back through the MainView callbacks, which update views looked up
 * in onCreateView. Clicks lead to login or a product page depending on the login state from
 * AppUtils and the VIP flag in CardRuntimeData.
 */
package com.seltetec.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.net.callback.DataCallback;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.DateUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.app.baseproduct.utils.ScreenUtils;
import com.app.baseproduct.views.PosterView;
import com.app.model.protocol.GeneralResultP;
import com.app.util.LogUtil;
import com.seltetec.main.R;
import com.seltetec.main.activity.LoginSelectActivity;
import com.seltetec.main.adapter.MineMenuAdapter;
import com.seltetec.main.iview.MainView;
import com.seltetec.main.presenter.MainPresenter;
import com.ttad.main.listener.NativeAdListener;
import com.ttad.main.util.ATNativeAdManager;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements MainView, View.OnClickListener {

    private FrameLayout view_native_ad;
    private PosterView posterView;
    /**
     * Kept across view re-creation so the layout is inflated only once per fragment instance.
     */
    private View rootView;//缓存Fragment view
    private TextView tvLogin;//登录文本
    private ImageView ivUserIcon;//用户头像
    private ImageView ivPrivilege;//会员特权
    private ImageView ivMemberBanner;//会员入口
    private RecyclerView rvMenu;//功能列表
    private TextView tvVipExpireAt;//会员有效期
    private MineMenuAdapter adapter;
    private MainPresenter presenter;


    @Override
    protected base.mvp.presenter.FragmentPresenter getPresenter() {
        // Created on first call and returned unchanged afterwards; onViewCreated and onResume use
        // the field directly, so this must have run before them.
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        // The lookups repeat even when rootView is reused, so the fields always point at the views
        // inside the cached layout.
        tvLogin = rootView.findViewById(R.id.tv_mine_login);
        ivUserIcon = rootView.findViewById(R.id.iv_mine_user_icon);
        ivPrivilege = rootView.findViewById(R.id.iv_mine_member_privilege);
        ivMemberBanner = rootView.findViewById(R.id.iv_mine_member_banner);
        rvMenu = rootView.findViewById(R.id.rv_mine_menu_list);

        tvVipExpireAt = rootView.findViewById(R.id.tv_mine_vip_expire_at_time);
        view_native_ad = rootView.findViewById(R.id.view_native_ad);
        posterView = rootView.findViewById(R.id.poster_view);
        return rootView;
    }

    @Override
    protected void addViewAction() {
        // All four views share onClick, which tells them apart by id; the menu list gets no
        // listener here.
        super.addViewAction();
        tvLogin.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        ivPrivilege.setOnClickListener(this);
        ivMemberBanner.setOnClickListener(this);
    }

    //设置图片大小
    private void setItemSize() {
        // Both images fill the screen width minus a margin and keep a fixed aspect ratio;
        // multiplying before the integer division keeps precision. For example, with a 1080 px
        // screen and dp2px(40) giving 120, the banner is 960 px wide and 960 * 75 / 335 = 214 px
        // high.
        ViewGroup.LayoutParams params = ivMemberBanner.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - AppUtils.dp2px(getContext(), 40);
        params.height = params.width * 75 / 335;
        ivMemberBanner.setLayoutParams(params);

        params = ivPrivilege.getLayoutParams();
        // With dp2px(70) giving 210 on the same screen, the width is 870 and the height is 870 *
        // 213 / 305 = 607 px after truncation.
        params.width = ScreenUtils.getScreenWidth() - AppUtils.dp2px(getContext(), 70);
        params.height = params.width * 213 / 305;
        ivPrivilege.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setItemSize();

        //设置布局管理器
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        //设置适配器
        adapter = new MineMenuAdapter(getContext());
        rvMenu.setAdapter(adapter);

        // The three requests are independent; each result arrives through its own callback
        // (getPostersSuccess, getMenuList, getAdConfig).
        presenter.loadPosters();

        presenter.loadMenu();

        presenter.loadAdConfig();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void userInfo(UserB userB) {
        // Skips the update when the views were never created or the fragment is detached; userB
        // itself is not checked for null.
        if (ivMemberBanner == null || getActivity() == null) return;
        ImageLoader.loadImage(getContext(), userB.getAvatar_small_url(), ivUserIcon);

        // When logged in, the arrow icon is removed and an empty mobile number leaves the earlier
        // text in place; otherwise the arrow and the login prompt are restored.
        if (AppUtils.isLogin()) {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!TextUtils.isEmpty(userB.getMobile())) {
                tvLogin.setText(userB.getMobile());
            }
        } else {
            tvLogin.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getActivity().getDrawable(R.drawable.icon_mine_login_goto), null);
            tvLogin.setText("点此登录");
        }

        //展示会员信息
        if (CardRuntimeData.getInstance().getIsVip()) {
            ivMemberBanner.setImageResource(R.drawable.img_mine_be_member);
            tvVipExpireAt.setVisibility(View.VISIBLE);
            //永久会员
            if (userB.getPermanent_member() == 1) {
                tvVipExpireAt.setText("永久会员");
            } else {
                String date = DateUtils.formatDate(userB.getVip_expire_at());
                tvVipExpireAt.setText("会员有效期：" + date);
            }
        } else {
            ivMemberBanner.setImageResource(R.drawable.img_mine_get_member);
            tvVipExpireAt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_login://登录
            case R.id.iv_mine_user_icon://头像
                // A logged-in user tapping the login text or avatar gets no action.
                if (!AppUtils.isLogin()) {//未登录 跳转登录选择页面
                    goTo(LoginSelectActivity.class);
                }
                break;
            case R.id.iv_mine_member_banner://会员日身份
            case R.id.iv_mine_member_privilege://会员特权
                // Only non-members are sent to the product page; for members the tap does nothing.
                if (!CardRuntimeData.getInstance().getIsVip()) {//不是会员，去购买会员商品
                    AppUtils.openUrl("url://m/products/index?source=6");
                }
                break;
        }
    }

    @Override
    public void getMenuList(MenuP menuBeans) {
        // A null banner means the view does not exist yet; an empty menu config leaves the
        // adapter's earlier data unchanged.
        if (ivMemberBanner == null) return;
        if (adapter != null && !AppUtils.isEmpty(menuBeans.getMenu_config())) {
            adapter.setData(menuBeans.getMenu_config());
        }
    }

    @Override
    public void getPostersSuccess(HomePosterP mPoster) {
        // Ignored when the response is null or the activity is gone or finishing, so no dialog is
        // shown on a closing screen.
        if (null != mPoster && mActivity != null && !mActivity.isFinishing()) {
            PosterB poster_small = mPoster.getPoster_small();
            if (poster_small != null) {
                posterView.setVisibility(View.VISIBLE);
                posterView.setData(poster_small);
            } else {
                posterView.setVisibility(View.GONE);
            }
            // Without a big poster only the small poster is updated; with one, a missing or empty
            // collection list gives a PostersDialog holding the whole response, otherwise a
            // NewUserDialog holding the collections.
            if (mPoster.getPoster_big() == null) return;
            if (mPoster.getPoster_big().getCollection_list() == null || mPoster.getPoster_big().getCollection_list().size() <= 0) {
                PostersDialog dialog = new PostersDialog(mActivity);
                dialog.setPoster(mPoster);
                dialog.show();
            } else {
                NewUserDialog dialog = new NewUserDialog(getContext());
                dialog.setCollections(mPoster.getPoster_big().getCollection_list());
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes user info on every resume so login and VIP changes made on other screens show
        // here.
        super.onResume();
        if (presenter != null) {
            presenter.loadUserInfo();
        }
    }


    @Override
    public void getAdConfig(final ADConfigB bean) {
        // bean is used without a null check; its my_ad_info value is the ad id handed to showAd.
        showAd(bean.getMy_ad_info());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden/shown switches do not trigger onResume, so user info is also reloaded here
        // whenever the fragment becomes visible.
        if (!hidden) {  //每次界面展示时 更新userinfo
            if (presenter != null) {
                presenter.loadUserInfo();
            }
        }
    }


    /**
     * The ad id is also sent with every report. Null or empty hides the ad
     * container.
     */
    private void showAd(final String adId) {
        if (!TextUtils.isEmpty(adId)) {
            // In debug builds a toast shows which ad id is being loaded.
            if (LogUtil.DEBUG) {
                Toast.makeText(activity, "原生广告：" + adId, Toast.LENGTH_LONG).show();
            }
            // Each call builds a new manager that loads the ad into view_native_ad at 300 by 227
            // dp.
            ATNativeAdManager manager = new ATNativeAdManager(activity);
            manager.loadAd(adId, view_native_ad, AppUtils.dp2px(activity, 300), AppUtils.dp2px(activity, 227));
            manager.setNativeAdListener(new NativeAdListener() {

                @Override
                public void onAdVideoEnd(ATNativeAdView adView) {
                    LogUtil.log("jt", "onAdVideoStart");
                    if (view_native_ad != null) {
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView adView, int progress) {
                    LogUtil.log("jt", "onAdVideoStart");
                }

                @Override
                public void onAdVideoStart(ATNativeAdView adView) {
                    LogUtil.log("jt", "onAdVideoStart");
                    // Every report uses the type "native_express_ad" and the adId captured from
                    // the enclosing call; the passed callbacks are plain DataCallback instances.
                    VipController.getInstance().reportAdPlay("native_express_ad", adId, new DataCallback<ReportB>());
                }

                @Override
                public void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {
                    LogUtil.log("jt", "onAdImpressed");
                    // The container is made visible on impression and at video end, so it stays as
                    // laid out until one of these callbacks runs.
                    if (view_native_ad != null) {
                        view_native_ad.setVisibility(View.VISIBLE);
                    }
                    VipController.getInstance().reportAdShow("native_express_ad", adId, new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
                    LogUtil.log("jt", "onAdClicked");
                    VipController.getInstance().reportAdClick("native_express_ad", adId, new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdError(AdError adError) {
                    LogUtil.log("jt", "onError");
                    // The error's code and description are passed through to the report without
                    // change.
                    VipController.getInstance().reportAdError("native_express_ad", adId, adError.getCode(), adError.getDesc(), new DataCallback<GeneralResultP>());
                }
            });
        } else {
            // With no ad id nothing is loaded and the slot is hidden.
            if (view_native_ad != null) {
                view_native_ad.setVisibility(View.GONE);
            }
        }
    }
}
