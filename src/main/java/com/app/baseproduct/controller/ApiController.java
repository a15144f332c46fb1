/*
 * Gives the app's screens typed calls to the backend, all going through request(). request() puts
 * the session, app code, fr and platform fields in front of the caller's key/value pairs. It
 * builds the URL from the current server and runs post() on a pooled thread. The answer is parsed
 * with Gson into the given class, and the result is posted to the main thread, or null if any step
 * threw. Calls run in parallel, so their answers can arrive in any order.
 */
package com.app.baseproduct.controller;

import android.os.Handler;
import android.os.Looper;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HandpickDetailP;
import com.app.baseproduct.model.protocol.HomeAlbumP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.model.protocol.PaymentsTypeP;
import com.app.baseproduct.model.protocol.ProductsTypeP;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.util.LogUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.app.controller.PageRouter;
import base.net.callback.DataCallback;

/**
 * The app's backend API. Each call is a form-encoded POST to {server}/api/<path> made on a
 * background thread; the JSON answer is parsed with Gson and handed to the callback on the main
 * thread. A failed request (no connection, non-200 answer, bad JSON) reaches the callback as null.
 */
public class ApiController {

    /**
     * Created lazily by the synchronized getInstance, so the process holds one controller with one
     * pool and handler.
     */
    private static ApiController instance;

    /**
     * A cached pool reuses an idle thread or starts a new one for each request, so slow calls do
     * not block later ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized ApiController getInstance() {
        if (instance == null) {
            instance = new ApiController();
        }
        return instance;
    }

    public void getAdConfig(DataCallback<ADConfigB> callback) {
        request("ad_config", ADConfigB.class, callback);
    }

    public void getPosters(String slot, DataCallback<HomePosterP> callback) {
        request("posters", HomePosterP.class, callback, "slot", slot);
    }

    public void getFreeStreetscapes(DataCallback<StreetsCapeP> callback) {
        request("streetscapes/free", StreetsCapeP.class, callback);
    }

    /**
     * @param last the last page received, or null for the first page
     */
    public void getStreetscapes(StreetsCapeP last, DataCallback<StreetsCapeP> callback) {
        // The page number comes from nextPage, so paging is driven by the caller handing back the
        // last answer.
        request("streetscapes", StreetsCapeP.class, callback, "page", nextPage(last));
    }

    public void getHotStreetscapes(DataCallback<AreaStreetsCapesP> callback) {
        request("streetscapes/hot", AreaStreetsCapesP.class, callback);
    }

    public void getAreaStreetscapes(int areaId, DataCallback<AreaStreetsCapesP> callback) {
        request("streetscapes/area", AreaStreetsCapesP.class, callback, "area_id", String.valueOf(areaId));
    }

    /**
     * @param last the last page received, or null for the first page
     */
    public void getHandpickDetail(String id, HandpickDetailP last, DataCallback<HandpickDetailP> callback) {
        // The same paging rule as getStreetscapes, with the handpick id sent alongside.
        request("handpicks/detail", HandpickDetailP.class, callback, "id", id, "page", nextPage(last));
    }

    public void getHomeAlbum(DataCallback<HomeAlbumP> callback) {
        request("home_album", HomeAlbumP.class, callback);
    }

    public void getMenuList(DataCallback<MenuP> callback) {
        request("menu", MenuP.class, callback);
    }

    public void getUserInfo(DataCallback<UserB> callback) {
        request("users/info", UserB.class, callback);
    }

    public void sendVerifyCode(String mobile, DataCallback<VerifyCodeB> callback) {
        request("users/send_verify_code", VerifyCodeB.class, callback, "mobile", mobile);
    }

    public void login(String mobile, String code, String smsToken, DataCallback<UserB> callback) {
        // "code" is the app code every request carries, so the SMS code goes as verify_code.
        request("users/login", UserB.class, callback, "mobile", mobile, "verify_code", code, "sms_token", smsToken);
    }

    public void saveKeyword(String keyword, DataCallback<GeneralResultP> callback) {
        request("keywords", GeneralResultP.class, callback, "keyword", keyword);
    }

    public void submitReport(String keyword, String locationY, String locationX, String text, DataCallback<GeneralResultP> callback) {
        request("reports", GeneralResultP.class, callback, "keyword", keyword, "location_y", locationY, "location_x", locationX, "text", text);
    }

    public void getInputTips(String keyword, DataCallback<GdInputTipP> callback) {
        request("input_tips", GdInputTipP.class, callback, "keyword", keyword);
    }

    public void getProducts(String type, DataCallback<ProductsTypeP> callback) {
        request("products", ProductsTypeP.class, callback, "type", type);
    }

    /**
     * @param paymentChannelId the payment channel picked for the order (PaymentchannelsB id)
     */
    public void createPayment(String paymentChannelId, String productsId, DataCallback<PaymentsTypeP> callback) {
        request("payments/create", PaymentsTypeP.class, callback, "payment_channel_id", paymentChannelId, "product_id", productsId);
    }

    /**
     * Null gives "1". A last answer with current_page 3 gives "4".
     */
    private String nextPage(BaseListProtocol last) {
        return String.valueOf(last == null ? 1 : last.getCurrent_page() + 1);
    }

    /**
     * Posts the key/value pairs (plus sid, code, fr, pf) to {server}/api/path and delivers the
     * answer parsed as type, or null on failure, to callback on the main thread.
     */
    public <T> void request(String path, final Class<T> type, final DataCallback<T> callback, String... keyValues) {
        // Insertion order is kept, so the body lists sid, code, fr and pf first, then the caller's
        // pairs. A caller key equal to one of these replaces its value in place.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("sid", PageRouter.getInstance().getUserManager().getSid());
        params.put("code", RuntimeData.getInstance().getAppConfig().xCode);
        params.put("fr", RuntimeData.getInstance().getFR());
        params.put("pf", "android");
        // Arguments are read two at a time, so an odd count drops the last key. For example, ("a",
        // "1", "b") sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The server URL is read on the calling thread, so a server change affects only later
        // calls.
        final String url = RuntimeData.getInstance().getCurrentServerUrl() + "/api/" + path;
        executor.execute(() -> {
            T result = null;
            // An I/O error, the non-200 exception from post, or malformed JSON all end up here.
            // The callback then gets null rather than an exception.
            try {
                result = gson.fromJson(post(url, params), type);
            } catch (Exception e) {
                LogUtil.error("ApiController", url + " failed: " + e);
            }
            // Copied to a final local so the main-thread lambda can capture it.
            final T answer = result;
            handler.post(() -> callback.dataCallback(answer));
        });
    }

    /**
     * Builds the form body, sends it with a 10 s connect and 15 s read timeout, and returns the
     * answer text.
     */
    private String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the body entirely. A null sid, for example, sends no sid
            // field.
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Only values are URL-encoded, keys are sent as written. For example, keyword "a b"
            // becomes keyword=a+b.
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream completes the request body before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 is turned into an exception, which request() turns into a
            // null answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so no connection is left open.
            connection.disconnect();
        }
    }
}
