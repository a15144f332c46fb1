package base.app.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import base.net.callback.DataCallback;

import com.app.activity.CoreApplication;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.utils.ActivityStack;
import com.app.download.DownloadConfig;
import com.app.download.DownloadContext;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.ui.ToastManager;
import com.app.util.LogUtil;
import com.google.gson.JsonObject;
import com.seltetec.main.activity.MainActivity;
import com.seltetec.main.activity.ShowAdActivity;
import com.seltetec.main.activity.ThirdSplashActivity;

import java.io.File;

/**
 * The app controller: opens screens, knows the open activities (through the lifecycle callbacks
 * that init registers), the user, the update check and the device location.
 */
public class PageRouter {
    /**
     * Created on the first getInstance and kept for the process.
     */
    private static PageRouter instance;

    private final UserManager userManager = new UserManager();
    /**
     * Bound to the main looper, so download results posted here reach the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The activity last resumed, while it lives. */
    private Activity currentActivity;
    private LocationListener locationListener;

    public static synchronized PageRouter getInstance() {
        if (instance == null) {
            instance = new PageRouter();
        }
        return instance;
    }

    /**
     * Called by the Application: every activity is added to ActivityStack when created and
     * removed when destroyed, and ShowAdActivity is started when the app comes back to the foreground.
     */
    public void init(Application application) {
        // Call this once: each call registers one more set of callbacks.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            /** Activities started and not yet stopped; once it falls to 0 the app is in the background. */
            private int started;
            private boolean inBackground;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            // Moving between screens never brings the count to 0, because the new activity starts
            // before the old one stops (1, 2, 1). The cold start shows no ad, since inBackground
            // is still false.
            @Override
            public void onActivityStarted(Activity activity) {
                // Back in the foreground: the interstitial ad shows over the screen that came back.
                if (started++ == 0 && inBackground && !(activity instanceof BaseSplashActivity) && !(activity instanceof ThirdSplashActivity)) {
                    activity.startActivity(new Intent(activity, ShowAdActivity.class).putExtra("load_ad", true));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Not cleared on pause, so this may be an activity that is paused.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                inBackground = --started == 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
                // A later activity that has already resumed stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * Opens target with form in the extra "param", from the current activity if there is one.
     */
    public void startActivity(Class<? extends Activity> target, Form form) {
        // The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Context context = currentActivity != null ? currentActivity : CoreApplication.getApplication();
        Intent intent = new Intent(context, target);
        if (form != null) {
            intent.putExtra("param", form);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every open activity.
     */
    public void finishAll() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * The server's page at path ("m/..."), with code, fr and pf.
     */
    public String getFullUrl(String path) {
        RuntimeData runtimeData = RuntimeData.getInstance();
        // "m/help" gives <server>/m/help?code=…&fr=…&pf=android, while "m/help?id=3" gets
        // "&code=…" instead. A leading "/" in path would give "//".
        return runtimeData.getCurrentServerUrl() + "/" + path
                + (path.contains("?") ? "&" : "?")
                + "code=" + runtimeData.getAppConfig().xCode
                + "&fr=" + runtimeData.getFR()
                + "&pf=android";
    }

    /**
     * Signs the user out and goes back to the main screen.
     */
    public void logout() {
        // The session is cleared first, then the VIP flag. finishActivityTo gets MainActivity's
        // simple name.
        userManager.logout();
        CardRuntimeData.getInstance().setIsVip(false);
        CardRuntimeData.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
    }

    /**
     * The start-up posters are done: the automatic update check may run now.
     *
     * @param manual passed on to checkUpdate
     */
    public void onPostersFinished(boolean manual) {
        checkUpdate(manual);
    }

    /**
     * Asks the server for the newest version; a newer one is offered in a dialog and downloaded.
     *
     * @param manual true when the user asked: then "up to date" and failures are shown as well
     */
    public void checkUpdate(final boolean manual) {
        ApiController.getInstance().request("versions/check", JsonObject.class, new DataCallback<JsonObject>() {
            @Override
            public void dataCallback(JsonObject result) {
                onUpdateChecked(result, manual);
            }
        });
    }

    private void onUpdateChecked(final JsonObject result, boolean manual) {
        Context app = CoreApplication.getApplication();
        // Anything but error 0 is a failure, and an automatic check stays silent.
        if (result == null || result.get("error").getAsInt() != 0) {
            if (manual) {
                ToastManager.getInstance().show(app, "检查更新失败，请稍后重试");
            }
            return;
        }
        // versionCode gives 0 when the package is not found, so then any positive server version
        // is offered.
        if (result.get("version_code").getAsInt() <= versionCode(app)) {
            if (manual) {
                ToastManager.getInstance().show(app, "已是最新版本");
            }
            return;
        }
        Activity activity = currentActivity;
        // The dialog needs a live activity. Without one nothing is offered, not even to a manual
        // check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + result.get("version_name").getAsString())
                .setMessage(result.get("description").getAsString())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(result.get("url").getAsString());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Downloads url into the app's download folder, telling the user when it is done.
     */
    private void download(final String url) {
        final Context app = CoreApplication.getApplication();
        ToastManager.getInstance().show(app, "开始下载");
        // The download blocks, so it runs on its own thread and reports back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // Null when shared storage is unavailable, so the internal files dir is used
                // instead.
                if (dir == null) {
                    dir = new File(app.getFilesDir(), "download");
                }
                DownloadConfig config = new DownloadConfig.Builder(app)
                        .setDirectory(dir.getPath())
                        .build();
                final File file = config.getDownloader(new DownloadContext()).download(new DownloadTask(url), config);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.getInstance().show(app, file != null ? "下载完成：" + file.getPath() : "下载失败");
                    }
                });
            }
        }).start();
    }

    private int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Reports the device's position as {lat, lng} (from the location service, WGS-84): at once
     * the last known fix, or null when there is none, then each new fix until stopLocation.
     */
    public void requestLocation(final DataCallback<double[]> callback) {
        // Only one listener is active at a time: the previous one is removed first.
        stopLocation();
        LocationManager lm = (LocationManager) CoreApplication.getApplication().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.dataCallback(new double[]{location.getLatitude(), location.getLongitude()});
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        Location last = null;
        try {
            for (String provider : lm.getProviders(true)) {
                // Every enabled provider feeds the same listener, at most every 2000 ms, with no
                // minimum distance, on the main thread.
                lm.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
                // Takes the last fix of the first provider that has one; the others are not
                // compared.
                if (last == null) {
                    last = lm.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // Without permission this logs and still answers below, with whatever fix was found
            // before the exception.
            LogUtil.error("PageRouter", "no location permission: " + e);
        }
        // The callback always gets this one answer synchronously, null included.
        callback.dataCallback(last == null ? null : new double[]{last.getLatitude(), last.getLongitude()});
    }

    public void stopLocation() {
        if (locationListener != null) {
            LocationManager lm = (LocationManager) CoreApplication.getApplication().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
