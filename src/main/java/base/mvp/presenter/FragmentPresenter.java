package base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.app.activity.CoreApplication;

/**
 * Base presenter: the screens forward their lifecycle to it, and it answers network questions.
 */
public class FragmentPresenter {

    /**
     * No-op hooks called by SimpleCoreActivity; subclasses override what they need.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * True when the device has a connected network.
     */
    public boolean isNetEnable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is still connecting, counts as off.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the system's wireless settings.
     */
    public void openNetSetting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Started from the application context, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected Context getContext() {
        return CoreApplication.getApplication();
    }
}
