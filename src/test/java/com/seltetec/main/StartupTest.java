package com.seltetec.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.seltetec.main.activity.MainActivity;
import com.seltetec.main.activity.ShowAdActivity;
import com.seltetec.main.activity.SplashActivity;
import com.seltetec.main.activity.ThirdSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** First launch, splash and interstitial ads, bdjiejing:// links, main tabs, OAID, VIP check. */
public class StartupTest extends AppTestBase {
    /**
     * The ad id that every expected open-screen report must carry; waitForAdEvent matches on it.
     */
    private static final String OPEN_SCREEN_AD = "b6520c3f1a2d4e"; // stubs/server/data/ad_config.json
    private Application app;
    /**
     * Base for expected page URLs: the server_url string followed by /m/.
     */
    private String pagesUrl;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        pagesUrl = app.getString(R.string.server_url) + "/m/";
        // As after a process start: one VIP check pending, no VIP, no pending search.
        CardRuntimeData.getInstance().setGetPost(true);
        CardRuntimeData.getInstance().setIsVip(false);
        CardRuntimeData.getInstance().setSearchDate(null);
    }

    @Test
    public void firstLaunchAsksPrivacyConsentThenPermissionsThenStarts() {
        // A link in the text opens the agreement page.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog is found by its agree button, not by its class.
        Dialog privacy = dialogWith(R.id.tv_privacy_policy_agree);
        TextView content = privacy.findViewById(R.id.tv_privacy_policy_content);
        Spanned text = (Spanned) content.getText();
        // Finds the agreement link by its text in the dialog content and fires the ClickableSpan
        // over its first character, as a tap there would.
        int at = text.toString().indexOf("《用户协议》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        // Opened pages get the code, fr and pf parameters appended, so the whole string is
        // compared.
        assertEquals(pagesUrl + "product_channels/reg_agreement?code=bdjiejing&fr=official&pf=android", webUrl(nextStarted(WebActivity.class)));
        // Disagree closes the app.
        privacy.findViewById(R.id.tv_privacy_policy_disagree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(first.isFinishing());

        // Agree: consent kept, permissions asked, the app starts once Android answers.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacy = dialogWith(R.id.tv_privacy_policy_agree);
        privacy.findViewById(R.id.tv_privacy_policy_agree).performClick();
        assertTrue(RuntimeData.getInstance().isAgreePrivacy());
        // Request code 20 is expected. The asked permissions are granted on the application, and
        // the result is sent back with the real grant states read through checkSelfPermission.
        String[] asked = shadowOf(second).getLastRequestedPermission().requestedPermissions;
        assertEquals(20, shadowOf(second).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(asked);
        second.onRequestPermissionsResult(20, asked, Arrays.stream(asked).mapToInt(app::checkSelfPermission).toArray());
        // The splash then leaves on its own clock; passTime advances the clock until it finishes.
        passTime(second);
        assertNotNull(nextStarted(MainActivity.class));

        // The next launch goes straight on.
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent stored, the third launch shows no dialog and asks for no permission.
        assertNull(dialogWith(R.id.tv_privacy_policy_agree));
        assertNull(shadowOf(third).getLastRequestedPermission());
        passTime(third);
        assertNotNull(nextStarted(MainActivity.class));
    }

    @Test
    public void splashAdIsShownReportedAndLeadsToTheMainScreen() {
        // Consent is set in advance so the splash goes straight to its ad.
        RuntimeData.getInstance().setAgreePrivacy(true);
        // Reports already recorded are skipped; only events after this index count.
        int reported = server.adEvents().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup adView = splash.findViewById(R.id.view_splash_ad);
        waitFor(() -> adView.getChildCount() > 0);
        waitForAdEvent(reported, "show");
        // Tapping the ad reports the click and closes the ad; the main screen follows.
        ((ViewGroup) adView.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, adView.getChildCount());
        assertTrue(splash.isFinishing());
        assertNotNull(nextStarted(MainActivity.class));
        waitForAdEvent(reported, "click");
    }

    /** Back in the foreground (not at a cold start nor over the splash), the interstitial shows the same ad, closes itself after 5 s, and the main screen remains. */
    @Test
    public void backInTheForegroundTheInterstitialAdShowsOverTheMainScreen() {
        RuntimeData.getInstance().setAgreePrivacy(true);
        // A cold start of the main screen must not start the interstitial.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted(ShowAdActivity.class));
        // Going to the background and back starts ShowAdActivity with load_ad set.
        main.pause().stop().restart().resume();
        Intent intent = nextStarted(ShowAdActivity.class);
        assertTrue(intent.getBooleanExtra("load_ad", false));

        int before = server.adEvents().size();
        // The interstitial is built by hand from that intent.
        ActivityController<ShowAdActivity> adScreen = Robolectric.buildActivity(ShowAdActivity.class, intent).setup();
        ShowAdActivity ad = adScreen.get();
        ViewGroup interstitial = ad.findViewById(R.id.view_splash_ad);
        waitFor(() -> interstitial.getChildCount() > 0);
        waitForAdEvent(before, "show");
        // Six seconds pass the 5 s close: the ad view empties and the screen finishes. The main
        // screen stays, and nothing new is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, interstitial.getChildCount());
        assertTrue(ad.isFinishing());
        assertFalse(main.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Not over the splash, which shows its own ad.
        adScreen.pause().stop().destroy();
        main.pause().stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(nextStarted(ShowAdActivity.class));
    }

    @Test
    public void withoutAnAdTheSplashGoesOnAfterTenSeconds() {
        RuntimeData.getInstance().setAgreePrivacy(true);
        RuntimeData.getInstance().setCurrentServerUrl("http://127.0.0.1:1"); // no network: no ad config
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 9 s the splash is still there; one more second reaches 10 s, and it starts the main
        // screen with no ad view added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertNotNull(nextStarted(MainActivity.class));
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.view_splash_ad)).getChildCount());
    }

    @Test
    public void splashBroughtToFrontClosesWithoutStartingAgain() {
        RuntimeData.getInstance().setAgreePrivacy(true);
        // A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once. Even 11 s later, past the
        // 10 s fallback, no main screen is started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void linkOpensItsPageOnTheMainScreenOrAtOnce() {
        RuntimeData.getInstance().setAgreePrivacy(true);
        String target = "url://m/product_channels/about";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("bdjiejing://" + Base64.encodeToString(target.getBytes(), Base64.NO_WRAP)));
        String aboutPage = pagesUrl + "product_channels/about?code=bdjiejing&fr=official&pf=android";

        // Cold start: splash, then the main screen opens the page once.
        ThirdSplashActivity cold = Robolectric.buildActivity(ThirdSplashActivity.class, link).setup().get();
        // With no running task, ThirdSplashActivity finishes and starts the splash.
        assertTrue(cold.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(SplashActivity.class)).setup().get();
        passTime(splash);
        // The main screen built from the splash's intent opens the page; the pause and resume
        // afterwards must not open it again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        assertEquals(aboutPage, webUrl(nextStarted(WebActivity.class)));
        main.pause().resume();
        assertNull(nextStarted(WebActivity.class));

        // Warm start: the running app opens the page at once.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base activity is MainActivity makes the app look already running, so the
        // link opens the page directly and no splash starts.
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ThirdSplashActivity warm = Robolectric.buildActivity(ThirdSplashActivity.class, link).setup().get();
        assertTrue(warm.isFinishing());
        assertEquals(aboutPage, webUrl(nextStarted(WebActivity.class)));
        assertNull(nextStarted(SplashActivity.class));

        // A link whose address is not Base64 (five letters) opens the app with no page.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("bdjiejing://about"));
        assertTrue(Robolectric.buildActivity(ThirdSplashActivity.class, bad).setup().get().isFinishing());
        // The splash is still started, only without a clientUrl extra.
        assertNull(nextStarted(SplashActivity.class).getStringExtra("clientUrl"));
    }

    @Test
    public void mainTabsSwitchByTapAndBroadcastAndDoubleBackExits() {
        // The controller is kept so the screen can be recreated later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        assertTab(main, R.id.tv_tab_map, "MapFragment");
        main.findViewById(R.id.tv_tab_vr).performClick();
        assertTab(main, R.id.tv_tab_vr, "VRFragment");
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertTab(main, R.id.tv_tab_mine, "MineFragment");
        // A local broadcast on action.app.current.tab carrying a BaseForm of type MAP_TAB switches
        // back to the map; the idle delivers it.
        BaseForm form = new BaseForm();
        form.setType(MainActivity.MAP_TAB);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.app.current.tab").putExtra("param", form));
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(main, R.id.tv_tab_map, "MapFragment");
        // Made again, as on rotation: the restored fragments show again.
        main = screen.recreate().get();
        assertTab(main, R.id.tv_tab_map, "MapFragment");
        main.findViewById(R.id.tv_tab_vr).performClick();
        assertTab(main, R.id.tv_tab_vr, "VRFragment");

        // The first back shows a toast and keeps the screen; a second back, sent right after,
        // finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenUploadsTheDeviceOaid() {
        // A one-element array lets the lambda keep the OAID the SDK reports; the upload must carry
        // that same value.
        String[] oaid = new String[1];
        MdidSdkHelper.InitSdk(app, false, (support, supplier) -> oaid[0] = supplier.getOAID());
        // Earlier uploads are counted so only those after this launch are searched.
        int uploaded = server.oaids().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.oaids().subList(uploaded, server.oaids().size()).stream().anyMatch(r -> oaid[0].equals(r.get("oaid"))));
    }

    @Test
    public void vipCheckOnResumeOffersMembership() {
        // freshProcess left one VIP check pending, and the user is not a VIP, so the main screen
        // ends up offering membership.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> dialogWith(R.id.tv_vip_product) != null);
        Dialog vip = dialogWith(R.id.tv_vip_product);
        String product = ((TextView) vip.findViewById(R.id.tv_vip_product)).getText().toString();
        // The product text must contain the plan name, the price and the offer label; the text
        // itself is the failure message.
        assertTrue(product, product.contains("年度会员") && product.contains("¥68.00") && product.contains("限时特惠"));
        assertTrue(((TextView) vip.findViewById(R.id.tv_vip_bullet_chat)).getText().toString().contains("刚刚开通了年度会员"));
        assertEquals("残忍离开", ((TextView) vip.findViewById(R.id.tv_vip_btn_desc2)).getText().toString());
        assertFalse(CardRuntimeData.getInstance().getIsVip());
        TextView buy = vip.findViewById(R.id.tv_vip_btn_desc1);
        assertEquals("立即开通", buy.getText().toString());
        // Buying closes the dialog and opens the products page with source=8.
        buy.performClick();
        assertFalse(vip.isShowing());
        assertEquals(pagesUrl + "products/index?source=8&code=bdjiejing&fr=official&pf=android", webUrl(nextStarted(PayWebActivity.class)));
    }

    /** Lets the splash run its clock until it leaves (ad shown and closed, or the fallback). */
    private static void passTime(SplashActivity splash) {
        // Each evaluation of the condition advances the main looper by one second, so time moves
        // only while the condition is being asked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        });
    }

    /** The next started activity of that class, skipping others; null if none. */
    private Intent nextStarted(Class<?> target) {
        // Drains the started-activity queue: intents of other classes are consumed and lost to
        // later lookups. Returns null once the queue is empty.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The page URL is read from the WebForm under the "param" extra.
     */
    private static String webUrl(Intent intent) {
        return ((WebForm) intent.getSerializableExtra("param")).getUrl();
    }

    /**
     * Scans newest first and returns the latest dialog that is still showing and contains the
     * view; null when none does.
     */
    private static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits for that report of the open-screen ad among the ad events recorded after index from. */
    private static void waitForAdEvent(int from, String event) {
        // Only events after index from are searched; a match must be an open_screen_ad report for
        // this ad id with the given event.
        waitFor(() -> server.adEvents().subList(from, server.adEvents().size()).stream().anyMatch(e -> event.equals(e.get("event"))
                && "open_screen_ad".equals(e.get("ad_type")) && OPEN_SCREEN_AD.equals(e.get("ad_id"))));
    }

    /**
     * Checks that only the given tab view is selected, and that of the three fragments only the
     * named one is added and not hidden; a fragment that is absent counts as not shown.
     */
    private static void assertTab(MainActivity main, int tabId, String fragmentTag) {
        for (int id : new int[]{R.id.tv_tab_map, R.id.tv_tab_vr, R.id.tv_tab_mine}) {
            assertEquals(id == tabId, main.findViewById(id).isSelected());
        }
        for (String tag : new String[]{"MapFragment", "VRFragment", "MineFragment"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            assertEquals(tag, tag.equals(fragmentTag), fragment != null && fragment.isAdded() && !fragment.isHidden());
        }
    }
}
