/*
 * Hosts the app's three tab fragments (map, VR and mine) and switches between them when a tab
 * label is tapped, when a local broadcast arrives, or on resume. setCurrentTab selects one label,
 * creates the matching fragment the first time it is needed, and passes it to changeFragment.
 * changeFragment hides every visible fragment and adds or shows the chosen one, tagged with its
 * simple class name. setCurrentTab returns early while tvMap is null, so initControl must bind the
 * labels before any tab is selected. The activity also listens for tab broadcasts until onDestroy,
 * uploads an advertising identifier once one is available, forwards VIP refreshes and permission
 * results to the map fragment, and exits only on a second back press within two seconds.
 */
package com.seltetec.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import base.net.callback.DataCallback;
import base.app.controller.PageRouter;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.utils.AppUtils;
import com.app.model.protocol.GeneralResultP;
import com.app.util.LogUtil;
import com.seltetec.main.R;
import com.seltetec.main.fragment.MapFragment;
import com.seltetec.main.fragment.MineFragment;
import com.seltetec.main.fragment.VRFragment;
import com.seltetec.main.support.OaidListener;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OaidListener.OaidCallback {

    private LocalBroadcastManager lbm;
    private TabReceiver tabReceiver;
    private TextView tvMap, tvVR, tvMine;
    private MapFragment mapFragment;
    private VRFragment vrFragment;
    private MineFragment mineFragment;
    /**
     * Tab indices understood by setCurrentTab, which also receives the type carried in a tab
     * broadcast; any other value only clears every label's selection and leaves the visible
     * fragment unchanged.
     */
    public static final int MAP_TAB = 0;
    public static final int VR_TAB = 1;
    public static final int MINE_TAB = 2;

    /**
     * Launch parameters from getParam, used once in onResume: a non-empty URL is opened and the
     * field is then set to null so a later resume does not open it again.
     */
    private BaseForm baseForm;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_main);
        initControl();
        // After a re-creation the fragment manager has restored the tabs' fragments under their
        // tags; the fields take them up so they are shown again rather than replaced.
        FragmentManager fm = getSupportFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentByTag(MapFragment.class.getSimpleName());
        vrFragment = (VRFragment) fm.findFragmentByTag(VRFragment.class.getSimpleName());
        mineFragment = (MineFragment) fm.findFragmentByTag(MineFragment.class.getSimpleName());

        baseForm = this.getParam();

        // Local broadcasts stay inside this process; only those with action
        // "action.app.current.tab" reach tabReceiver, which is unregistered in onDestroy.
        lbm = LocalBroadcastManager.getInstance(this);
        tabReceiver = new TabReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.app.current.tab");
        lbm.registerReceiver(tabReceiver, intentFilter);

        getOAId();
    }

    /**
     * Example: the first switch from map to VR hides MapFragment and adds a new VRFragment;
     * switching back hides VRFragment and shows the MapFragment that is already there.
     */
    private void changeFragment(Fragment currentFragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fgs = getSupportFragmentManager().getFragments();
        for (Fragment tempFragment : fgs)
            if (!tempFragment.isHidden()) ft.hide(tempFragment);
        // The tag lookup stops a second fragment being added under a tag the manager already
        // holds, for example after a re-creation.
        if (!currentFragment.isAdded() && fm.findFragmentByTag(
                currentFragment.getClass().getSimpleName()) == null) {
            ft.add(R.id.layout_content_view, currentFragment, currentFragment.getClass().getSimpleName());
        } else {
            ft.show(currentFragment);
        }
        // commitAllowingStateLoss lets a switch go through even after state was saved;
        // executePendingTransactions applies it at once, so the next switch sees up-to-date added
        // and hidden flags.
        if (!this.isFinishing()) {
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

    }

    private void initControl() {
        tvMap = (TextView) findViewById(R.id.tv_tab_map);
        tvVR = (TextView) findViewById(R.id.tv_tab_vr);
        tvMine = (TextView) findViewById(R.id.tv_tab_mine);
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();

        tvMap.setOnClickListener(this);
        tvVR.setOnClickListener(this);
        tvMine.setOnClickListener(this);
        tvMap.setSelected(true);

        setCurrentTab(MAP_TAB);
    }


    /**
     * Returns early if the labels are not yet bound or the activity is finishing or destroyed,
     * because broadcasts and onResume can call it at those times. Every label is deselected first
     * so that a known tab leaves exactly one selected.
     */
    private void setCurrentTab(int tab) {
        if (tvMap == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        tvMap.setSelected(false);
        tvVR.setSelected(false);
        tvMine.setSelected(false);
        switch (tab) {
            case MAP_TAB:
                tvMap.setSelected(true);
                if (mapFragment == null) {
                    mapFragment = new MapFragment();
                }
                changeFragment(mapFragment);
                break;

            case VR_TAB:
                tvVR.setSelected(true);
                if (vrFragment == null) {
                    vrFragment = new VRFragment();
                }
                changeFragment(vrFragment);
                break;


            case MINE_TAB:
                tvMine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                changeFragment(mineFragment);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tab_map) {
            setCurrentTab(MAP_TAB);
        } else if (id == R.id.tv_tab_vr) {
            setCurrentTab(VR_TAB);
        } else if (id == R.id.tv_tab_mine) {
            setCurrentTab(MINE_TAB);
        }
    }


    @Override
    protected void onResume() {
        // When the shared runtime data holds a search date, the map tab is brought to the front
        // before the resume completes.
        if (CardRuntimeData.getInstance().getSearchDate() != null) {
            setCurrentTab(MAP_TAB);
        }
        super.onResume();
        if (baseForm != null) {
            if (!TextUtils.isEmpty(baseForm.getUrl())) {
                AppUtils.openUrl(baseForm.getUrl());
            }
            baseForm = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(tabReceiver);
    }

    /**
     * An inner class so it can call this activity's setCurrentTab; the tab index comes from the
     * type of the serialized BaseForm in extra "param", and an intent without that extra is
     * ignored.
     */
    public class TabReceiver extends BroadcastReceiver {

        public TabReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.app.current.tab".equals(intent.getAction())) {
                BaseForm baseForm = (BaseForm) intent.getSerializableExtra("param");
                if (baseForm != null) {
                    setCurrentTab(baseForm.getType());
                }
            }

        }
    }

    @Override
    protected void getIsVip() {
        // The VIP refresh goes only to a map fragment that is attached; otherwise nothing happens.
        if (getActivity() == null || isDestroyed() || isFinishing()) {
            return;
        }
        if (mapFragment != null && mapFragment.isAdded()) {
            mapFragment.getIsVip();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with exitTime 0, a first press shows the toast and stores the time. A press
            // 1500 ms later closes every routed page, every ad activity and this activity. A press
            // after 2500 ms shows the toast again. Either way, returning true consumes the back
            // key.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                PageRouter.getInstance().finishAll();
                CardRuntimeData.getInstance().finishAdActivityAll();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getOAId() {
        // This activity is both the context and the callback; the identifier arrives later through
        // OnIdsAvalid.
        OaidListener oaidListener = new OaidListener(this);
        oaidListener.init(this);
    }

    /**
     * 获取OaId
     * @param OAID   oaid
     */

    @Override
    public void OnIdsAvalid(@NonNull String provider, String OAID) {
        // A null or empty identifier is dropped; a non-empty one is logged and uploaded with a
        // plain DataCallback.
        if (!TextUtils.isEmpty(OAID)) {
            LogUtil.print("jt--->" + OAID);
            VipController.getInstance().uploadOaid(OAID, new DataCallback<GeneralResultP>());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded through the fragment's own method, and only while that fragment is added.
        if (mapFragment != null && mapFragment.isAdded()) {
            mapFragment.onRequestPermissionsResultMain(requestCode, permissions, grantResults);
        }
    }
}
