/*
 * Drives whole screens under Robolectric against the server inherited from AppTestBase, checking
 * both what the user sees (toasts, labels, dialogs, started screens) and what the server records
 * (SMS codes, orders, ad events). The tests share process-wide state: the user manager's sid, the
 * VIP flags of CardRuntimeData and the test phone number of PhoneNumberAuthHelper; noVipRefresh
 * and reset set these around every test. The helpers next and opened consume started intents from
 * the shadow application or activity, so each test must take the intents in the order the app
 * starts them. Waiting for replies goes through the inherited waitFor, whose condition is
 * re-checked until it holds.
 */
package com.seltetec.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.app.activity.CropActivity;
import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.utils.AppUtils;
import com.app.download.FileNameUtils;
import com.app.fragment.CameraFragment;
import com.app.model.form.WebForm;
import com.app.webwidget.WebWidget;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.seltetec.main.activity.*;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import base.app.controller.PageRouter;
import base.mvp.presenter.FragmentPresenter;
import base.net.callback.DataCallback;
import master.flame.danmaku.ui.widget.DanmakuView;

/** Login, settings, buying VIP, a picture and the location for a web page. */
public class AccountTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noVipRefresh() {
        // Every test starts with getPost off; the pay test switches it on only just before
        // resuming the paid result screen, and then waits for getIsVip to become true.
        CardRuntimeData.getInstance().setGetPost(false);
    }

    @After
    public void reset() {
        // Clears the carrier number used for one-key login and the VIP flag the pay test can turn
        // on, so neither leaks into the next test.
        PhoneNumberAuthHelper.setTestPhoneNumber(null);
        CardRuntimeData.getInstance().setIsVip(false);
    }

    private static String sid() {
        return PageRouter.getInstance().getUserManager().getSid();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String clickForToast(Activity activity, int id) {
        // Resetting first means the returned text is the toast caused by this click, or null if
        // the click shows none; idle runs the main looper's posted tasks so toasts shown from a
        // handler are counted.
        ShadowToast.reset();
        click(activity, id);
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next(Class<?> target) {
        // Consumes one started intent; the assertion fails unless it targets the given class, so
        // callers must match the app's launch order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String url(Intent intent) {
        // Screens opened with a WebForm carry it as the "param" extra; this returns the URL that
        // screen loads.
        return ((WebForm) intent.getSerializableExtra("param")).getUrl();
    }

    private static void login(String mobile) {
        // Logs in without any screen, using a one-key token made of "onekey:" and the number, and
        // stores the returned sid as the current session; the wait returns once that callback has
        // run and the sid is non-empty.
        VipController.getInstance().loginByToken("onekey:" + mobile, new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB user) {
                PageRouter.getInstance().getUserManager().setSid(user.getSid(), null);
            }
        });
        waitFor(() -> !sid().isEmpty());
    }

    @Test
    public void oneKeyLoginFallsBackWithoutCarrierNumberAndLogsInWithIt() {
        // With no carrier number set, the login choice screen falls back to the phone login screen
        // at once.
        Robolectric.buildActivity(LoginSelectActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        next(LoginWithPhoneActivity.class);

        // With a carrier number available, the same choice screen logs in by itself and finishes.
        PhoneNumberAuthHelper.setTestPhoneNumber("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginSelectActivity login = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        waitFor(login::isFinishing);
        assertFalse(sid().isEmpty());
        // Drains every intent started so far and checks that none of them is the phone login
        // screen.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("LoginWithPhone"));
        }
    }

    @Test
    public void smsCodeLoginWithCountdownAgreementAndWrongCode() {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000002");
        click(login, R.id.tv_get_verify_code);
        waitFor(() -> ShadowToast.showedToast("已发送"));
        String sent = server.lastSmsCode("13800000002");
        View send = login.findViewById(R.id.tv_get_verify_code);
        // The first tick shows 60 or 59, as a frame may move the clock before it runs; ten seconds on, ten less.
        int startSeconds = Integer.parseInt(text(login, R.id.tv_get_verify_code).replaceAll("\\D", ""));
        assertTrue(startSeconds == 60 || startSeconds == 59);
        // Ten seconds later the label shows ten seconds less, e.g. 60 becomes 50, and the button
        // stays unclickable during the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重发（" + (startSeconds - 10) + "秒后）", text(login, R.id.tv_get_verify_code));
        assertFalse(send.isClickable());
        // Another 51 seconds covers the 50 or 49 seconds left, so the countdown has ended and the
        // label and clickability are restored.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", text(login, R.id.tv_get_verify_code));
        assertTrue(send.isClickable());

        EditText code = login.findViewById(R.id.et_verify_code);
        // Chooses a code guaranteed to differ from the sent one: if the server sent 123456, the
        // wrong code typed is 654321.
        code.setText(sent.equals("123456") ? "654321" : "123456");
        // Without the agreement ticked, login is refused with a toast before any request is made.
        assertEquals("请阅读并同意用户协议和隐私政策", clickForToast(login, R.id.tv_login_phone));
        click(login, R.id.ll_login_privacy_policy);
        click(login, R.id.tv_login_phone);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code leaves no session behind.
        assertEquals("", sid());

        // Retrying with the code the server recorded logs in and closes the screen.
        code.setText(sent);
        click(login, R.id.tv_login_phone);
        waitFor(login::isFinishing);
        assertFalse(sid().isEmpty());
    }

    @Test
    public void loginChecksInputBeforeSendingAnything() {
        LoginWithPhoneActivity login = Robolectric.buildActivity(LoginWithPhoneActivity.class).setup().get();
        assertEquals("请输入手机号", clickForToast(login, R.id.tv_get_verify_code));
        assertEquals("请输入手机号", clickForToast(login, R.id.tv_login_phone));
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000003");
        assertEquals("请输入验证码", clickForToast(login, R.id.tv_login_phone));
        // a code typed before any was sent (no sms_token) is refused too
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("123456");
        click(login, R.id.ll_login_privacy_policy);
        assertEquals("请输入验证码", clickForToast(login, R.id.tv_login_phone));
        assertNull(server.lastSmsCode("13800000003"));
        assertEquals("", sid());
    }

    @Test
    public void settingsPagesUpdateCacheLogoutAndAd() throws Exception {
        login("13800000004");
        File junk = new File(app.getCacheDir(), "junk.bin");
        // 4096 bytes is exactly 4 KB, which the cache label is expected to show as 4.00KB.
        Files.write(junk.toPath(), new byte[4096]);
        // Ad shows are counted before the screen opens, so the wait below requires a new show from
        // this settings screen.
        long shows = adShows();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> "已开启".equals(text(settings, R.id.tv_setting_recommend)) && adShows() > shows);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.view_native_ad).getVisibility());
        assertEquals("4.00KB", text(settings, R.id.tv_cache));

        // Rows and pages are paired by index; each row must open WebActivity on the full url of
        // "m/" followed by its page.
        int[] rows = {R.id.fl_setting_recommend, R.id.fl_setting_about_us, R.id.fl_setting_account_close};
        String[] pages = {"help/recommend_setting", "product_channels/about", "help/logoff"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(PageRouter.getInstance().getFullUrl("m/" + pages[i]), url(next(WebActivity.class)));
        }

        // The server offers version 1.1.0; accepting the dialog downloads the package into the
        // app's external Downloads directory under the name streetview-1.1.0.apk, and its content
        // is then checked byte for byte.
        click(settings, R.id.fl_setting_check_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(update).getTitle().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "streetview-1.1.0.apk");
        waitFor(() -> ShadowToast.showedToast("下载完成：" + apk.getPath()));
        assertEquals("update package 1.1.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Confirming the clear-cache dialog deletes the junk file, closes the dialog and resets
        // the label to 0MB.
        click(settings, R.id.fl_setting_clean_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存", ((TextView) confirm.findViewById(R.id.tv_dialog_title)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(junk.exists() || confirm.isShowing());
        assertEquals("0MB", text(settings, R.id.tv_cache));

        // Logging out empties the sid at once, with no waiting.
        click(settings, R.id.tv_setting_logout);
        assertEquals("", sid());
    }

    /**
     * Counts the show events for the native express ad with this ad id among all the ad events the
     * server has received.
     */
    private static long adShows() {
        return server.adEvents().stream().filter(e -> "show".equals(e.get("event"))
                && "native_express_ad".equals(e.get("ad_type")) && "b6520c3f1a2d4f".equals(e.get("ad_id"))).count();
    }

    @Test
    public void buyVipProductsMemberScreenOrderAndPayResult() throws Exception {
        login("13800000005");
        // The products page, opened from the main screen: nothing is charged, so its pay link ends unpaid;
        // paying again opens the member screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppUtils.openUrl("url://m/products/index?source=6");
        ActivityController<PayWebActivity> productsPage = Robolectric.buildActivity(PayWebActivity.class, next(PayWebActivity.class)).setup();
        PayWebActivity payWeb = productsPage.get();
        WebView web = payWeb.getCustomWebView();
        assertEquals(PageRouter.getInstance().getFullUrl("m/products/index?source=6"), shadowOf(web).getLastLoadedUrl());
        // No order exists yet, so following the page's result link opens a failed-payment screen;
        // that screen is checked after the video part.
        PayResultActivity result = followPayResultLink(web);
        // The products page's video plays again when the screen comes back; after another page, it stays stopped.
        VideoView video = payWeb.findViewById(R.id.video_anim);
        // Pausing and resuming the products page restarts its video.
        productsPage.pause().resume();
        assertTrue(video.isPlaying());
        String agreement = PageRouter.getInstance().getFullUrl("m/product_channels/reg_agreement");
        // The WebViewClient does not intercept the agreement URL (it returns false), so the web
        // view loads it itself; after that, resuming leaves the video stopped.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, agreement));
        web.loadUrl(agreement);
        productsPage.pause().resume();
        assertFalse(video.isPlaying());
        assertEquals("支付失败", text(result, R.id.txt_pay_result));
        assertEquals(View.GONE, result.findViewById(R.id.txt_back_pay).getVisibility());
        // Paying again finishes the result screen and starts BecomeMemberActivity.
        click(result, R.id.txt_again_pay);
        assertTrue(result.isFinishing());
        BecomeMemberActivity member = Robolectric.buildActivity(BecomeMemberActivity.class, next(BecomeMemberActivity.class)).setup().get();

        LinearLayout products = member.findViewById(R.id.layout_member_products);
        LinearLayout channels = member.findViewById(R.id.layout_member_channels);
        // The product rows come from the server; the checks below expect three rows, with the
        // second product and the first channel selected initially.
        waitFor(() -> products.getChildCount() == 3);
        assertEquals("年度会员  ¥68.00\n365天畅游，平均每天不到2毛", ((TextView) products.getChildAt(1)).getText().toString());
        assertTrue(products.getChildAt(1).isSelected() && channels.getChildAt(0).isSelected());
        // Choosing the first product and the second channel must clear the initial selections.
        products.getChildAt(0).performClick();
        channels.getChildAt(1).performClick();
        assertFalse(products.getChildAt(1).isSelected() || channels.getChildAt(0).isSelected());
        DanmakuView danmaku = member.findViewById(R.id.danmaku_member);
        // The danmaku view is drawn, the clock is advanced two seconds, and it is drawn again; the
        // first text drawn on the canvas must be the masked-number message.
        Canvas canvas = new Canvas(Bitmap.createBitmap(danmaku.getWidth(), danmaku.getHeight(), Bitmap.Config.ARGB_8888));
        danmaku.draw(canvas);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        danmaku.draw(canvas);
        assertEquals("138****6621 刚刚开通了年度会员", shadowOf(canvas).getDrawnTextEvent(0).text);

        // The order count taken before paying is the index of the new order in the server's list.
        int orders = server.orders().size();
        click(member, R.id.txt_member_pay);
        waitFor(() -> server.orders().size() > orders);
        Map<String, String> order = server.orders().get(orders);
        // The order must record the choices made above, with the amount 18.00 and paid still
        // false.
        assertEquals("13800000005 1 2 18.00 false", order.get("mobile") + " " + order.get("product_id") + " "
                + order.get("channel_id") + " " + order.get("amount") + " " + order.get("paid"));
        // The main screen's permission request is still beneath it, so wait for the pay page itself.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() != null);
        Intent payPage = next(WebActivity.class);
        assertTrue(url(payPage).endsWith("/m/payments/pay?payment_no=" + order.get("payment_no")));

        // The payment page ends with the order's state: unpaid, then paid once the order is marked paid.
        WebView payView = ((WebWidget) Robolectric.buildActivity(WebActivity.class, payPage).setup().get().findViewById(R.id.widget_web)).getWebView();
        // Before the order is marked paid, the page's result link gives a failed screen; after
        // markOrderPaid the same page gives success, because nextPayResult fetches the page afresh
        // each time.
        assertEquals("支付失败", text(followPayResultLink(payView), R.id.txt_pay_result));
        assertTrue(server.markOrderPaid(order.get("payment_no")));
        ActivityController<PayResultActivity> paid = Robolectric.buildActivity(PayResultActivity.class, nextPayResult(payView));
        paid.setup();
        assertEquals("支付成功", text(paid.get(), R.id.txt_pay_result));
        // getPost is switched on just before resuming so that the resume can refresh the VIP
        // state; the wait then requires getIsVip to be true.
        CardRuntimeData.getInstance().setGetPost(true);
        paid.pause().resume();
        waitFor(() -> CardRuntimeData.getInstance().getIsVip());
        click(paid.get(), R.id.txt_back_pay);
        assertTrue(paid.get().isFinishing());
    }

    /** Follows the pay-result link of the page the web view shows, as its WebViewClient does when it is tapped. */
    private Intent nextPayResult(WebView view) throws Exception {
        // The page is fetched again over HTTP from its last loaded URL, so the link reflects the
        // order's state at this moment.
        String html = new String(new URL(shadowOf(view).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"(app://payments/result[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // The WebViewClient must intercept this link (return true) and start PayResultActivity,
        // which next then consumes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        return next(PayResultActivity.class);
    }

    private PayResultActivity followPayResultLink(WebView view) throws Exception {
        return Robolectric.buildActivity(PayResultActivity.class, nextPayResult(view)).setup().get();
    }

    @Test
    public void webPageAsksForLocationAndPicksAndCropsAPicture() throws Exception {
        WebForm form = new WebForm();
        form.setUrl(PageRouter.getInstance().getFullUrl("m/streetscapes/bd_map?latitude=39.9&longitude=116.4"));
        FullScreenWebActivity web = Robolectric.buildActivity(FullScreenWebActivity.class,
                new Intent(app, FullScreenWebActivity.class).putExtra("param", form)).setup().get();
        WebView page = web.getCustomWebView();
        ShadowActivity shadow = shadowOf(web);

        // The geolocation callback does nothing; the prompt itself must request fine and coarse
        // location.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1", (o, allow, retain) -> { });
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, shadow.getLastRequestedPermission().requestedPermissions);
        web.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once location is granted, no screen is started for a result and no popup appears.
        assertNull(opened(shadow));
        assertNull(shadowOf(app).getLatestPopupWindow());

        Uri[][] chosen = new Uri[1][];
        // The chooser's callback stores the picked URIs in chosen[0]; the chooser shows a popup
        // whose album button requests storage permissions.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera_pop_album).performClick();
        String[] storage = shadow.getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(storage);
        web.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the storage grant, the album is opened with ACTION_PICK.
        Intent pick = opened(shadow);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getFilesDir(), "album.png");
        // A 320 by 240 PNG file is returned as the picked picture.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Returning the picture opens CropActivity; confirming the crop finishes that screen.
        Intent crop = opened(shadow);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        waitFor(() -> ((ImageView) cropper.findViewById(R.id.src_pic)).getDrawable() != null);
        click(cropper, R.id.btn_top_right);
        assertTrue(cropper.isFinishing());
        // The crop result is passed back to the web screen, which hands the saved path to the
        // chooser as a file URI.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String saved = crop.getStringExtra("new_path");
        assertEquals(Uri.fromFile(new File(saved)), chosen[0][0]);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        // The saved picture must have a 16:9 shape within 0.05, e.g. 1.78 width to height.
        assertEquals(16f / 9f, size.outWidth / (float) size.outHeight, 0.05f);
        // A second crop screen must finish when its storage permission result comes back empty.
        CropActivity refused = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        refused.onRequestPermissionsResult(200, new String[0], new int[0]); // the storage request cancelled
        assertTrue(refused.isFinishing());

        // A fragment's picture menu and dialog, shown before any picture call, open the camera and the album.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosted in a plain FragmentActivity so that CameraFragment's menu and dialog can be used
        // without any picture call made first.
        PictureFragment fragment = new PictureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The menu's camera button must start ACTION_IMAGE_CAPTURE, and item 1 of the dialog must
        // start ACTION_PICK.
        fragment.showTakePictureMenu();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera_pop_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened(shadowOf(host)).getAction());
        fragment.showTakePictureDialog();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Intent.ACTION_PICK, opened(shadowOf(host)).getAction());
    }

    /**
     * The smallest usable CameraFragment: a blank FrameLayout as its view, no presenter, and a
     * setNormalImage that does nothing.
     */
    public static class PictureFragment extends CameraFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected FragmentPresenter getPresenter() {
            return null;
        }

        @Override
        protected void setNormalImage() {
        }
    }

    /** The next screen started for a result, past the system's permission prompts. */
    private static Intent opened(ShadowActivity shadow) {
        ShadowActivity.IntentForResult started;
        // Permission requests also show up as started-for-result intents with the
        // REQUEST_PERMISSIONS action, so they are skipped to reach the real screen.
        do {
            started = shadow.getNextStartedActivityForResult();
        } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction()));
        return started == null ? null : started.intent;
    }

    @Test
    public void downloadFileNameIsTheLastPathSegment() {
        // The query and fragment are dropped before the last path segment is taken, so the result
        // is a.apk and not b.zip or d; an empty last segment, or a path only in the query, gives
        // "download".
        assertEquals("a.apk", FileNameUtils.fromUrl("http://h/x/a.apk?v=2/b.zip#c/d"));
        assertEquals("download", FileNameUtils.fromUrl("http://h/"));
        assertEquals("download", FileNameUtils.fromUrl("http://h?f=/y.apk"));
    }
}
