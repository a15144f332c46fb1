package com.seltetec.main;

import base.app.controller.PageRouter;

import com.app.activity.CoreApplication;
import com.app.baseproduct.model.dao.DaoManager;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.app.util.PreferencesUtil;
import com.seltetec.main.config.AppConstants;

/**
 * The app's Application: sets up the key-value store, the runtime data (app config, FR, server
 * URL from R.string.server_url), the activity registry and the database before any screen starts.
 */
public class MainApplication extends CoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // First, because RuntimeData's privacy flag reads this store.
        PreferencesUtil.getInstance().init(this);
        // Both names of the flag are set; LogUtil itself reads only DEBUG.
        LogUtil.DEBUG = AppConstants.debugMode;
        LogUtil.isDebug = AppConstants.debugMode;

        AppConfig appConfig = new AppConfig();
        appConfig.xCode = "bdjiejing";
        appConfig.umengKey = "YOUR_UMENG_APP_KEY";
        appConfig.channel = "official";
        RuntimeData runtimeData = RuntimeData.getInstance();
        runtimeData.setAppConfig(appConfig);
        // FR is the channel name.
        runtimeData.setFR(appConfig.channel);
        // This must be the base URL without a trailing slash, as RuntimeData documents.
        runtimeData.setCurrentServerUrl(getString(R.string.server_url));

        // Done in onCreate so both exist before any screen starts.
        PageRouter.getInstance().init(this);
        DaoManager.Instance().init(this);
    }
}
