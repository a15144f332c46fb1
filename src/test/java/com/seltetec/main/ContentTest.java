/*
 * Tests the main screen's VR and mine tabs, the topic detail screen, the two web viewer screens,
 * the no-network prompt, the paging presenters and the URL and date helpers, against the backend
 * that AppTestBase starts. Each test drives real activities through Robolectric, then finds the
 * screen a click opened by taking the next intent from the application shadow's queue of started
 * activities and reading the WebForm or CoordinateForm in its "param" extra. The drain helper
 * empties that queue before a click, so the next intent read belongs to that click. The VIP flag
 * in CardRuntimeData is shared across tests and is reset around each one.
 */
package com.seltetec.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.net.NetworkInfo.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import base.app.controller.PageRouter;
import base.net.callback.DataCallback;
import com.app.baseproduct.activity.*;
import com.app.baseproduct.controller.*;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.*;
import com.app.baseproduct.model.protocol.*;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.baseproduct.utils.*;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.protocol.BaseProtocol;
import com.app.webwidget.WebWidget;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.seltetec.main.activity.*;
import com.seltetec.main.iview.*;
import com.seltetec.main.presenter.*;
import com.seltetec.main.support.UrlWebViewClient;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The VR tab, topic detail, web viewers, mine tab and no-network prompt, and their rules. */
public class ContentTest extends AppTestBase {
    /**
     * The query the app appends to the in-app page URLs it opens. It follows "&" when the link
     * already has a query and "?" when it has none, as in "/m/help/logoff?" + APP_QUERY.
     */
    private static final String APP_QUERY = "code=bdjiejing&fr=official&pf=android";

    /**
     * Runs both before and after each test, so a VIP flag set by one test cannot reach the next,
     * whatever order JUnit picks.
     */
    @Before
    @After
    public void resetVip() {
        CardRuntimeData.getInstance().setIsVip(false);
    }

    @Test
    public void vrTabShowsStyledTabsListsAndPostersAndOpensItems() {
        // setup() drives the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab waits for the fragment's view and drains any screens started while the tab was
        // built.
        View vr = tab(main, R.id.tv_tab_vr, "VRFragment");
        TabLayout tabs = vr.findViewById(R.id.tab_layout_vr);
        // Index 0 is the free section and index 1 the featured one. Both labels are views inside
        // each tab's custom view.
        TextView free = label(tabs, 0), good = label(tabs, 1);
        assertEquals("免费专区", text(free));
        // The selected label is white, bold and 16 sp. An unselected one is gray, normal and 14
        // sp, as assertStyle checks.
        assertStyle(free, R.color.white_normal, true);
        assertStyle(good, R.color.gray_666666, false);
        // Index 2 of getCompoundDrawables is the end (right) drawable. The second tab carries one.
        assertNotNull(good.getCompoundDrawables()[2]);
        RecyclerView freeList = vr.findViewById(R.id.rv_free_vr_list);
        // No waitFor is used here, so the free list is already filled when tab returns.
        assertEquals(6, freeList.getAdapter().getItemCount()); // free_vr.json
        clickItem(freeList, 0);
        // A free item opens the full-screen map page with its coordinates, followed by APP_QUERY.
        assertWeb(FullScreenWebActivity.class, "/m/streetscapes/bd_map?latitude=29.66098&longitude=91.12511&" + APP_QUERY);

        // Switching tabs swaps the two label styles checked above.
        tabs.getTabAt(1).view.performClick();
        assertStyle(good, R.color.white_normal, true);
        assertStyle(free, R.color.gray_666666, false);
        RecyclerView goodList = vr.findViewById(R.id.rv_good_vr_list);
        // The featured list is requested only when its page is first shown, so the test waits for
        // the server's answer.
        waitFor(() -> goodList.getAdapter().getItemCount() > 0); // good_vr.json, on first show
        clickItem(goodList, 0);
        // A featured item opens the topic screen rather than a web page. Its id travels in the
        // CoordinateForm.
        assertEquals("h1", ((CoordinateForm) started(StreetScapeActivity.class).getSerializableExtra("param")).getId());

        // The poster content comes from the server, so the view stays hidden until it arrives.
        View poster = vr.findViewById(R.id.poster_view); // slot "2"
        waitFor(() -> poster.getVisibility() == View.VISIBLE);
        poster.performClick();
        assertWeb(PayWebActivity.class, "/m/products/index?source=12&" + APP_QUERY);
        // Clicks are counted before the dialog is clicked, so the wait below can detect a new
        // record.
        int clicks = server.posterClicks().size();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any posters dialog that is still showing reports a click to the server when its
            // image is clicked.
            if (d instanceof PostersDialog && d.isShowing()) d.findViewById(R.id.civ_poster).performClick();
        }
        waitFor(() -> server.posterClicks().size() > clicks);
        assertEquals("pb2", last(server.posterClicks()).get("id"));

        // Its view made again (detached, then attached) keeps two tabs and two pages.
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow runs the detach and attach synchronously, so the fragment's view is rebuilt
        // before the counts are read.
        fm.beginTransaction().detach(fm.findFragmentByTag("VRFragment")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("VRFragment")).commitNow();
        // Rebuilding the view must not append a second set of tabs or pages, so both counts stay
        // 2.
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, ((ViewPager) vr.findViewById(R.id.view_pager_vr)).getAdapter().getCount());
    }

    @Test
    public void streetScapeShowsTopicHeaderAndGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetScapeActivity.class)
                .putExtra("param", new CoordinateForm("h1", "世界七大奇迹"));
        Activity a = Robolectric.buildActivity(StreetScapeActivity.class, intent).setup().get();
        // The header text comes from the server, so the test waits on it.
        waitFor(() -> text(a.findViewById(R.id.tv_vr_detail_name)).equals("世界七大奇迹"));
        assertEquals("从吉萨金字塔到马丘比丘，一次看遍人类奇观。", text(a.findViewById(R.id.tv_vr_detail_desc)));
        assertEquals("世界七大奇迹", text(a.findViewById(R.id.tv_title_content)));
        RecyclerView grid = a.findViewById(R.id.rv_street_scape);
        // Topic h1 has 7 images and a page holds 4, so the first page shows 4. The remaining 3
        // arrive later, as listPresentersPageUntilTheLastPage checks.
        assertEquals(4, grid.getAdapter().getItemCount()); // first page
        clickItem(grid, 0);
        assertWeb(FullScreenWebActivity.class, "/m/streetscapes/gg_map?latitude=29.97917&longitude=31.13422&" + APP_QUERY);
    }

    @Test
    public void webViewersLoadRouteGoBackAndRetry() {
        // getFullUrl builds an absolute URL on the current server from a path.
        String url = PageRouter.getInstance().getFullUrl("m/streetscapes/bd_map?latitude=1&longitude=2");
        Activity full = web(FullScreenWebActivity.class, url);
        WebView view = ((WebWidget) full.findViewById(R.id.widget_web_screen)).getWebView();
        // The viewer loads the URL it was given as is; unlike links routed by the app, nothing is
        // appended.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "url://m/products/index?source=5"));
        assertWeb(PayWebActivity.class, "/m/products/index?source=5&" + APP_QUERY);
        // An ordinary https link returns false, so the WebView loads it in place.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/"));
        errorAndRetry(full, view);
        backTwice(full, view, full.findViewById(R.id.iv_top_left));

        Activity page = web(WebActivity.class, PageRouter.getInstance().getFullUrl("m/help/logoff"));
        view = ((WebWidget) page.findViewById(R.id.widget_web)).getWebView();
        // The page title from the chrome client becomes the screen's top-center text.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "注销账号");
        assertEquals("注销账号", text(page.findViewById(R.id.txt_top_center)));
        errorAndRetry(page, view);
        // The two screens use different back views, so each passes its own.
        backTwice(page, view, page.findViewById(R.id.view_top_left));
    }

    @Test
    public void mineTabShowsGuestAvatarPromptMenuAdAndPosters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, R.id.tv_tab_mine, "MineFragment");
        ImageView avatar = mine.findViewById(R.id.iv_mine_user_icon);
        // The avatar becomes a bitmap only once the user info request has answered.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable); // the user info arrived
        assertEquals("点此登录", text(mine.findViewById(R.id.tv_mine_login)));
        // A guest sees the login prompt and no expiry line.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mine_vip_expire_at_time).getVisibility());
        mine.findViewById(R.id.tv_mine_login).performClick();
        started(LoginSelectActivity.class);
        mine.findViewById(R.id.iv_mine_member_banner).performClick();
        assertWeb(PayWebActivity.class, "/m/products/index?source=6&" + APP_QUERY);

        RecyclerView menu = mine.findViewById(R.id.rv_mine_menu_list);
        // The menu is filled from the server and has four entries, of which index 3 is the
        // settings entry.
        waitFor(() -> menu.getAdapter().getItemCount() == 4);
        clickItem(menu, 3); // 设置
        started(SettingActivity.class);

        // The ad reports its display to the server. The test waits until the latest event carries
        // this ad id.
        waitFor(() -> !server.adEvents().isEmpty() && "b6520c3f1a2d4f".equals(last(server.adEvents()).get("ad_id")));
        assertEquals("show", last(server.adEvents()).get("event"));
        assertEquals("native_express_ad", last(server.adEvents()).get("ad_type"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_native_ad).getVisibility());
        // This poster view belongs to the mine tab, so its click opens the pay page with a
        // different source than the VR tab's.
        View poster = mine.findViewById(R.id.poster_view); // slot "3"
        waitFor(() -> poster.getVisibility() == View.VISIBLE);
        poster.performClick();
        assertWeb(PayWebActivity.class, "/m/products/index?source=13&" + APP_QUERY);
    }

    @Test
    public void mineTabShowsMemberMobileAndExpiry() {
        ApiController api = VipController.getApi();
        String mobile = "13900000312";
        // The test signs in through the API rather than the screens: it sends a code, logs in with
        // the code the server recorded for that number, and stores the sid.
        VerifyCodeB code = call(cb -> api.sendVerifyCode(mobile, cb));
        UserB user = call(cb -> api.login(mobile, server.lastSmsCode(mobile), code.getSms_token(), cb));
        PageRouter.getInstance().getUserManager().setSid(user.getSid(), null);
        PaymentsTypeP order = call(cb -> api.createPayment("1", "1", cb)); // 30 days
        // Marking the order paid on the server is what grants the membership period.
        assertTrue(server.markOrderPaid(order.getPayment_no()));
        CardRuntimeData.getInstance().setIsVip(true); // as the VIP refresh on resume stores it
        // The expected expiry is now in seconds plus 30 days of 86400 s (2,592,000 s), formatted
        // to a local day.
        String expiry = DateUtils.formatDate(System.currentTimeMillis() / 1000 + 30 * 86400L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, R.id.tv_tab_mine, "MineFragment");
        // The login label shows the member's mobile number in place of the guest prompt.
        waitFor(() -> text(mine.findViewById(R.id.tv_mine_login)).equals(mobile));
        assertEquals("会员有效期：" + expiry, text(mine.findViewById(R.id.tv_mine_vip_expire_at_time)));
        ImageView banner = mine.findViewById(R.id.iv_mine_member_banner);
        // getCreatedFromResId reveals which resource the banner drawable came from.
        assertEquals(R.drawable.img_mine_be_member, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noNetworkPromptPollsUntilTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no active network from here on, until the test changes it.
        shadowOf(cm).setActiveNetworkInfo(network(false));
        RuntimeData.getInstance().setCurrentServerUrl("http://127.0.0.1:1"); // the server is out of reach too
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the map tab's posters failed
        // Clearing the map tab's dialog lets the next wait see only the one the mine tab raises.
        ShadowAlertDialog.reset();
        tab(main, R.id.tv_tab_mine, "MineFragment");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.net_unable), shadowOf(dialog).getMessage().toString());
        // Drains the queue so that next() below returns the settings intent opened by the button.
        drain();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next().getAction());
        assertEquals(main.getString(R.string.net_unable_opening_net), ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        // idle(1200) advances the looper clock without real waiting. One more toast within that
        // time shows the poll is still running with the network down.
        idle(1200);
        assertEquals(shown + 1, ShadowToast.shownToastCount()); // still polling
        shadowOf(cm).setActiveNetworkInfo(network(true));
        idle(1200);
        // Once the shadow reports a connected network, the poll reports success.
        assertEquals(main.getString(R.string.net_unable_open_net_success), ShadowToast.getTextOfLatestToast());

        // The poll ends with its screen: a closing one gets no dialog when it gives up, a destroyed one no toasts.
        shadowOf(cm).setActiveNetworkInfo(network(false));
        // The screen is finishing but not destroyed. Fifteen seconds of looper time runs past the
        // poll's end, and no new dialog may appear.
        polling().get().finish();
        ShadowAlertDialog.reset();
        idle(15000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ActivityController<MainActivity> gone = polling();
        gone.get().finish();
        // Here the screen is fully destroyed, so the toast count must not change over the same
        // span.
        gone.pause().stop().destroy();
        shown = ShadowToast.shownToastCount();
        idle(15000);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** A main screen whose map tab polls for the network after 打开网络. */
    private static ActivityController<MainActivity> polling() {
        // Reset first, so the wait sees this screen's dialog. The caller has already set the
        // network to down.
        ShadowAlertDialog.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the button starts the settings screen. Draining drops it so the caller's next()
        // checks are not affected.
        drain();
        return main;
    }

    @Test
    public void listPresentersPageUntilTheLastPage() {
        Recorder v = new Recorder();
        StreetsCapeListPresenter list = new StreetsCapeListPresenter(v);
        // With nothing loaded, loadMore reports getDataNull without a request. This is one of the
        // two nulls counted below.
        list.loadMore(); // nothing loaded yet
        list.refresh(true);
        waitFor(() -> v.finished == 1);
        list.loadMore();
        // While a page is in flight, getCanLoadMore is false, so a second loadMore cannot request
        // it again.
        assertFalse(list.getCanLoadMore()); // a page on its way is appended
        waitFor(() -> v.finished == 2);
        assertTrue(list.getCanLoadMore());
        // Six featured items at 4 per page give page 1 with 4 and page 2 with 2 (h5 first). A
        // third page is empty, so this call reports the second null.
        list.loadMore(); // 6 featured items, 4 a page: page 2 was the last
        assertEquals(2, v.nulls);
        assertEquals(4, ((StreetsCapeP) v.pages.get(0)).getStreetscapes().size());
        assertEquals("h5", ((StreetsCapeP) v.pages.get(1)).getStreetscapes().get(0).getId());
        assertFalse(list.getCanLoadMore());

        Recorder d = new Recorder();
        HandpickDetailPresenter topic = new HandpickDetailPresenter(d);
        // Seven images at 4 per page give pages of 4 and 3. The third loadMore then reports the
        // only null.
        topic.setHandpickId("h1"); // 7 scenery images
        topic.refresh(false);
        waitFor(() -> d.finished == 1);
        topic.loadMore();
        waitFor(() -> d.finished == 2);
        assertTrue(topic.getCanLoadMore());
        topic.loadMore();
        assertEquals(1, d.nulls);
        assertEquals(3, ((HandpickDetailP) d.pages.get(1)).getScenery_images().size());
    }

    @Test
    public void checkCallbackDataEndsFailedRequestsAndPassesErrors() {
        Recorder v = new Recorder();
        BasePresenter presenter = new BasePresenter(v);
        // A null answer fails the check, ends the request through requestDataFinish and shows the
        // generic failure toast.
        assertFalse(presenter.checkCallbackData(null, true));
        assertEquals(1, v.finished);
        assertEquals("网络请求失败，请稍后重试", v.toasts.get(0));
        assertTrue(presenter.checkCallbackData(new Gson().fromJson("{\"error\":1}", BaseProtocol.class), true));
        // The check passes and finished stays 1, because an error answer is left to the caller.
        assertEquals(1, v.finished); // an error answer is the caller's to handle

        HandpickDetailPresenter topic = new HandpickDetailPresenter(v);
        topic.setHandpickId("h1");
        String serverUrl = RuntimeData.getInstance().getCurrentServerUrl();
        // The URL is restored in finally because RuntimeData is shared by the later tests in this
        // JVM.
        RuntimeData.getInstance().setCurrentServerUrl("http://127.0.0.1:1"); // nothing listens: a null answer
        try {
            topic.refresh(false);
            waitFor(() -> v.finished >= 2);
        } finally {
            RuntimeData.getInstance().setCurrentServerUrl(serverUrl);
        }
        // The failed request delivered no page, only a finish.
        assertTrue(v.pages.isEmpty());
        topic.loadMore(); // the failed page did not move the cursor
        assertEquals(1, v.nulls);
    }

    @Test
    public void openUrlRoutesLinksByScheme() {
        web(WebActivity.class, PageRouter.getInstance().getFullUrl("m/product_channels/about"));
        AppUtils.openUrl("url://m/products/index?source=3");
        assertWeb(PayWebActivity.class, "/m/products/index?source=3&" + APP_QUERY);
        AppUtils.openUrl("url://m/streetscapes/gg_map?latitude=1&longitude=2");
        assertWeb(FullScreenWebActivity.class, "/m/streetscapes/gg_map?latitude=1&longitude=2&" + APP_QUERY);
        AppUtils.openUrl("url://m/help/logoff");
        assertWeb(WebActivity.class, "/m/help/logoff?" + APP_QUERY);
        AppUtils.openUrl("https://example.com/a?b=1");
        // An http(s) link is passed on unchanged, with no APP_QUERY added.
        assertEquals("https://example.com/a?b=1", ((WebForm) next().getSerializableExtra("param")).getUrl());
        AppUtils.openUrl("app://users/new");
        started(LoginSelectActivity.class);
        AppUtils.openUrl("bdjiejing://x");
        AppUtils.openUrl("");
        // Neither an unknown scheme nor an empty string starts any screen.
        assertNull(next());
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // UrlWebViewClient applies the same routing as openUrl.
        assertTrue(new UrlWebViewClient().shouldOverrideUrlLoading(view, "url://m/product_channels/about"));
        assertWeb(WebActivity.class, "/m/product_channels/about?" + APP_QUERY);
    }

    @Test
    public void formatDateGivesTheLocalDayOrNothing() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is set for the expected day strings and restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2023-11-15", DateUtils.formatDate(1700000000L));
            assertEquals("1970-01-01", DateUtils.formatDate(1L));
            // A zero timestamp yields an empty string rather than the epoch day.
            assertEquals("", DateUtils.formatDate(0L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A single view that records both presenters' callbacks. Pages are kept in arrival order, and
     * each getDataNull and requestDataFinish call is counted.
     */
    private static class Recorder implements GoodVRView, HandpickDetailView {
        final List<Object> pages = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        int nulls, finished;

        public void getDataSuccess(StreetsCapeP p) { pages.add(p); }
        public void getDataSuccess(HandpickDetailP p) { pages.add(p); }
        public void getDataNull() { nulls++; }
        public void startRequestData() { }
        public void requestDataFinish() { finished++; }
        public void showToast(String msg) { toasts.add(msg); }
    }

    /**
     * Turns a callback API into a blocking call by waiting for a non-null result. A null result
     * would wait out waitFor's 10 s and fail.
     */
    private static <T> T call(Consumer<DataCallback<T>> request) {
        AtomicReference<T> box = new AtomicReference<>();
        request.accept(new DataCallback<T>() {
            public void dataCallback(T result) { box.set(result); }
        });
        waitFor(() -> box.get() != null);
        return box.get();
    }

    /** Clicks a bottom tab; the view of the fragment it shows. */
    private static View tab(MainActivity main, int tabId, String tag) {
        main.findViewById(tabId).performClick();
        // The click may add the fragment after the click returns, so the test waits for the tag
        // first and then for the view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        waitFor(() -> f.getView() != null);
        drain();
        return f.getView();
    }

    private static TextView label(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_find_label);
    }

    private static void assertStyle(TextView t, int color, boolean bold) {
        // Style changes may be posted to the main looper, so they run first. Text size is
        // converted to sp by dividing by scaledDensity and rounding, so 16 means bold.
        idle(0);
        assertEquals(t.getResources().getColor(color), t.getCurrentTextColor());
        assertEquals(bold, (t.getTypeface().getStyle() & Typeface.BOLD) != 0);
        assertEquals(bold ? 16 : 14, Math.round(t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity));
    }

    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after it is measured and laid out. Without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Drains earlier screens so the next intent read belongs to this click. idle(0) afterwards
        // runs work the click posted.
        drain();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private static Activity web(Class<? extends Activity> cls, String url) {
        WebForm form = new WebForm();
        form.setUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("param", form);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        drain();
        return a;
    }

    private static void errorAndRetry(Activity a, WebView view) {
        // The WebView's parent is the widget that gets hidden on error.
        View error = a.findViewById(R.id.network_error), widget = (View) view.getParent();
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, widget.getVisibility());
        a.findViewById(R.id.btn_network_error).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, widget.getVisibility());
        // The retry button restores both views and reloads once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    /** After following a link, back returns to the first page, then closes the screen. */
    private static void backTwice(Activity a, WebView view, View back) {
        // Two history entries make going back possible, so the first click calls goBack and the
        // second, after that, finishes the screen.
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory("https://example.com/");
        back.performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(a.isFinishing());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    private static Intent started(Class<? extends Activity> cls) {
        Intent intent = next();
        // Fails with a NullPointerException if no screen was started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertWeb(Class<? extends Activity> cls, String pathAndQuery) {
        // The expected URL is built on the current server URL, so it follows any change made
        // through RuntimeData.
        assertEquals(RuntimeData.getInstance().getCurrentServerUrl() + pathAndQuery,
                ((WebForm) started(cls).getSerializableExtra("param")).getUrl());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void drain() { // drops the screens started so far
        // Idles first, so screens started by pending main-looper work are dropped too.
        for (idle(0); next() != null; ) ;
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task due within that span.
        // This is how polls that take seconds finish instantly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Map<String, String> last(List<Map<String, String>> records) {
        // Throws on an empty list. Callers first wait for at least one record.
        return records.get(records.size() - 1);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static NetworkInfo network(boolean up) {
        // A Wi-Fi network info whose detailed and coarse states are both connected or both
        // disconnected.
        return ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? State.CONNECTED : State.DISCONNECTED);
    }
}
