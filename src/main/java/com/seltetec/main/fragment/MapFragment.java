/*
 * Shows a satellite map with a street marker fixed at the view's centre, and moves the camera to
 * the user's location once location permission and the GPS checks pass. Tapping that marker opens
 * a street view for members, or a product page for non-members. Camera settles run through
 * onCameraChangeFinish, which compares the settled zoom with lastZoom. That comparison decides
 * whether the centre marker is redrawn or the pay prompt is checked. For that reason every
 * programmatic move sets lastZoom to its target zoom first. onResume applies a pending search from
 * CardRuntimeData or runs follow-ups left by the poster dialogs (isGetPost) and by the street-view
 * gate (isCheckStreetVR). Presenter results come back through the HomeView callbacks and fill the
 * hot-spot dialog, the slide list and the posters.
 */
package com.seltetec.main.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.controller.PageRouter;
import base.net.callback.DataCallback;
import base.mvp.presenter.FragmentPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.dialog.TipsDialog;
import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.CoordinateUtil;
import com.app.baseproduct.views.PosterView;
import com.app.util.LogUtil;
import com.app.util.PreferencesUtil;
import com.seltetec.main.R;
import com.seltetec.main.activity.HistoricalTrackActivity;
import com.seltetec.main.adapter.SlidingAdapter;
import com.seltetec.main.iview.HomeView;
import com.seltetec.main.presenter.HomePresenter;
import com.seltetec.main.dialog.DrawerLayoutFragmentDialog;
import com.seltetec.main.dialog.HotScenicSpotFragmentDialog;
import com.seltetec.main.dialog.PayPopUpDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 地图界面
 */
public class MapFragment extends BaseFragment implements HomeView, View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    /**
     * MapView lifecycle calls are forwarded to it from this fragment's lifecycle methods. Its
     * width and height place the street marker.
     */
    private MapView mapView;
    private View view_map_search;

    private HomePresenter presenter;
    private AMap aMap;
    private UiSettings mUiSettings;
    private View image_map_layer;
    private View image_map_history;
    private View image_map_hot;
    private View image_map_enlarge;
    private View image_map_narrow;
    private View image_map_location;
    private View image_map_look_home;
    private View view_look_home;
    private View iv_map_look_home_btn;
    /**
     * Created by initShotAnim. It is cancelled when the user turns out to be a member and when the
     * view is destroyed.
     */
    private AnimatorSet lookHomeAnim;//非会员按钮的呼吸动画
    /**
     * setMyLocation removes the old marker before adding a new one, so at most one of these
     * markers is on the map.
     */
    Marker myMarker;//我的位置标签
    /**
     * Pinned to the pixel centre of the map view. A tap on it goes through onMarkerClick to
     * goToBaiDuVr. Each redraw removes the previous one first.
     */
    Marker mMarker;//街景信息标签
    private SlidingAdapter slidingAdapter;
    private RecyclerView recy_map_sliding;
    private PosterView posterView;
    /**
     * Half the map view's size at the moment a street marker is added. For example, a 1080×1920
     * view gives 540, 960.
     */
    int centerX, centerY;
    PayPopUpDialog payPopUpDialog;
    /**
     * Maps each permission not yet granted to the label that onRequestPermissionsResultMain shows
     * when it is denied. requestPermissionsIfAbove clears it first; requestPermissionsIfAboveM
     * only adds to it.
     */
    private Map<String, String> permissionHintMap = new HashMap<>();

    /**
     * The zoom that the camera last settled at, or the zoom a programmatic move is about to settle
     * at. onCameraChangeFinish compares each settle against it. It starts at 6, the zoom of the
     * first move.
     */
    float lastZoom = 6;

    /**
     * Passed to requestPermissions. The results reach onRequestPermissionsResultMain only when the
     * host forwards them.
     */
    private static final int REQUEST_CODE_PERMISSION = 18;
    /**
     * Passed to the host activity's startActivityForResult when the location settings screen is
     * opened.
     */
    private static final int PRIVATE_CODE = 1315;//开启GPS权限
    private LocationManager lm;

    /**
     * 0 means nothing is pending. 1 means posters with order "1" are loaded on the next resume. 2
     * means the end of the poster chain is reported on the next resume. The poster dialog
     * callbacks in getPostersSuccess set it.
     */
    private int isGetPost = 0;
    /**
     * Set by goToBaiDuVr when a non-member taps the street marker. The next resume without a
     * pending search clears it and calls showBackPoster.
     */
    private boolean isCheckStreetVR = false;//检测百度VR是否买VR

    /**
     * Updated on every settle and read by goToBaiDuVr for the target and the isAbroad flag. It is
     * null until the first settle.
     */
    private CameraPosition cameraPosition;//当前地图中心点

    /**
     * Read and cleared by the next settle whose zoom matches lastZoom, so the search marker is
     * drawn once.
     */
    private boolean hasSearch = false;//地图显示有搜索到的地点
    /**
     * Stays true until a settle takes the normal marker branch or changes the zoom. While it is
     * true, goToBaiDuVr opens the product page with source 2 instead of 1.
     */
    private boolean clickSearch = false;//点击搜索过来

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so aMap already exists for the camera move below.
        super.onViewCreated(view, savedInstanceState);

        view_map_search = view.findViewById(R.id.view_map_search);
        image_map_layer = view.findViewById(R.id.image_map_layer);
        image_map_history = view.findViewById(R.id.image_map_history);
        image_map_hot = view.findViewById(R.id.image_map_hot);
        image_map_enlarge = view.findViewById(R.id.image_map_enlarge);
        image_map_narrow = view.findViewById(R.id.image_map_narrow);
        image_map_location = view.findViewById(R.id.image_map_location);
        image_map_look_home = view.findViewById(R.id.image_map_look_home);
        iv_map_look_home_btn = view.findViewById(R.id.iv_map_look_home_btn);
        view_look_home = view.findViewById(R.id.view_look_home);
        recy_map_sliding = (RecyclerView) view.findViewById(R.id.recy_map_sliding);
        posterView = (PosterView) view.findViewById(R.id.poster_view);


        // Every clickable control goes through the shared onClick switch.
        view_map_search.setOnClickListener(this);
        image_map_layer.setOnClickListener(this);
        image_map_history.setOnClickListener(this);
        image_map_hot.setOnClickListener(this);
        image_map_enlarge.setOnClickListener(this);
        image_map_narrow.setOnClickListener(this);
        image_map_location.setOnClickListener(this);
        image_map_look_home.setOnClickListener(this);
        iv_map_look_home_btn.setOnClickListener(this);

        // Animated start at a fixed centre and zoom 6. If it settles at 6, that matches lastZoom
        // and the street marker is drawn.
        changeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.908821, 116.397469), lastZoom));
        // Starts the one-time permission flow. It ends with a location fix when location is
        // already granted.
        requestPermissionsIfAbove();

        //获取海报
        presenter.loadPosters("0");
    }


    /**
     * Jumps without animation. It does nothing while aMap is null.
     */
    private void changeCameraNotAnimate(CameraUpdate update) {
        if (aMap != null) {
            aMap.moveCamera(update);
        }
    }

    /**
     * A value of 1 zooms in one level and any other value zooms out. This calls aMap directly,
     * which init() sets when the view is created. The changed zoom later makes the settle callback
     * check the pay prompt.
     */
    private void changeCamera(int update) {

        if (update == 1)//放大
            aMap.moveCamera(CameraUpdateFactory.zoomIn());
        else
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Animates over 1000 ms with no completion callback. It does nothing while aMap is null.
     */
    private void changeCamera(CameraUpdate update) {
        if (aMap != null) {
            aMap.animateCamera(update, 1000, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, so the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        setRootView(view);
        mapView = view.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before init() asks it for the map.
        mapView.onCreate(savedInstanceState);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the member slides or the non-member banner before anything else runs.
        getIsVip();
        if (mapView != null) {
            mapView.onResume();
        }

        // A search stored in CardRuntimeData takes priority. While one is pending, the deferred
        // poster and street-view follow-ups wait for a later resume.
        SearchDate dateInfo = CardRuntimeData.getInstance().getSearchDate();
        if(dateInfo != null){
            // Search results are shown at zoom 14. lastZoom is set first, so the settle callback
            // sees an equal zoom and draws the search marker instead of raising the pay prompt.
            lastZoom = 14f;
            hasSearch = true;
            clickSearch = true;
            // Hides the non-member banner while the search result is shown.
            view_look_home.setVisibility(View.GONE);
            // The jump is not animated, so the settle arrives at exactly zoom 14.
            changeCameraNotAnimate(CameraUpdateFactory.newLatLngZoom(new LatLng(dateInfo.lat, dateInfo.lon), lastZoom));
            // Cleared so the same search is not applied again on the next resume.
            CardRuntimeData.getInstance().setSearchDate(null);
        }else{
            // The flag is copied and reset before acting. A value set again by the poster flow
            // that follows is then kept for the next resume.
            if (isGetPost != 0) {
                int getPost = isGetPost;
                isGetPost = 0;
                if (getPost == 1) {
                    presenter.loadPosters("1");
                } else {
                    PageRouter.getInstance().onPostersFinished(false);
                }
            }
            // A non-member who left for the product page from the street marker gets a poster
            // check on return.
            if (isCheckStreetVR) {
                isCheckStreetVR = false;
                showBackPoster();
            }
        }



    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering together with the fragment.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapView store its own state in the fragment's bundle.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // Releases the map's resources, because the view that holds it is going away.
            mapView.onDestroy();
        }
        // A new view brings a new map, fetched again by init().
        aMap = null;
        // The breathing animation repeats forever on a view that no longer exists, so it is
        // stopped here.
        if (lookHomeAnim != null) {
            lookHomeAnim.cancel();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map object and its settings are fetched once per view. The map type and listeners
        // are applied on every call.
        if (aMap == null) {

            // Fetched from the MapView created in onCreateView. The style, acceleration and
            // settings object are set only on this first fetch.
            aMap = mapView.getMap();
            //设置为中文语言
            aMap.setWorldVectorMapStyle("style_zh_cn");
            //开启国内网络加速
            aMap.accelerateNetworkInChinese(true);
            // Kept so the control settings below can be applied.
            mUiSettings = aMap.getUiSettings();
        }
        //设置卫星地图
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        // This fragment receives camera moves, the loaded event and marker taps.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);

        //地图Logo位置
        mUiSettings.setLogoPosition(2);

        //不需要Zoom控件
        mUiSettings.setZoomControlsEnabled(false);
        //不允许旋转
        mUiSettings.setRotateGesturesEnabled(false);
        //不允许倾斜
        mUiSettings.setTiltGesturesEnabled(false);

        //显示比例尺
        mUiSettings.setScaleControlsEnabled(true);
        //手势缩放以当前地图为中心
        mUiSettings.setGestureScaleByMapCenter(true);


    }

    @Override
    public void onMapLoaded() {
        // The only effect of the loaded event is this debug log.
        LogUtil.debug("mapdev", "onMapLoaded()");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs when a camera move settles. If the zoom still equals lastZoom, the move was a pan or a
     * jump we made ourselves, so the street marker is redrawn at the new centre. If the zoom
     * changed, lastZoom takes the new value and the pay prompt is checked instead.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Kept so goToBaiDuVr can open the street view at the exact centre the user stopped on.
        this.cameraPosition = cameraPosition;
        // This is an exact float comparison. Programmatic moves set lastZoom to their exact target
        // first. For example, the locate button sets lastZoom to 14 and the settle at 14 draws the
        // marker, while a pinch to 15.3 takes the else branch.
        if (lastZoom == cameraPosition.zoom) {
            if(hasSearch){
                // A pending search draws the blurred search marker instead of the normal one.
                addSearchMarkersToMap();
            } else {
                // An ordinary pan ends the search context, so later taps use source 1.
                clickSearch = false;
                updateImage();
            }
            // Cleared in both branches, so only one settle shows the search marker.
            hasSearch = false;
        } else {
            clickSearch = false;
            // Stored before showPayPopUp, which compares it with 14.2.
            lastZoom = cameraPosition.zoom;
            showPayPopUp();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the street marker is handled. Returning true consumes the tap, and other markers
        // such as the position marker fall back to the map's default handling.
        if (mMarker.equals(marker)) {
            goToBaiDuVr();
            return true;
        }
        return false;
    }

    private void requestPermissionsIfAbove() {
        // Cleared so only the permissions missing in this run are labelled.
        permissionHintMap.clear();
        //true则不弹框申请
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //所有需申请权限
            Map<String, String> allPermissionMap = new HashMap<String, String>();
            allPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            allPermissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            // The "requestPermissions" preference marks that the startup request already ran once.
            // Storage is checked only before that happens.
            if(!PreferencesUtil.getInstance().getBoolean("requestPermissions"))
                allPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写");

            //筛选出未授予的权限
            for (String permission : allPermissionMap.keySet()) {
                // Asked of the host activity, so the fragment must be attached here.
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionHintMap.put(permission, allPermissionMap.get(permission));
                }
            }
            // When something is missing, the system dialog appears only on the first run. On later
            // runs nothing happens and no location is requested.
            if (!permissionHintMap.isEmpty()) {
                if(!PreferencesUtil.getInstance().getBoolean("requestPermissions"))
                {    //请求授权
                    requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
                    // Saved right after the request, so even a denied request is never repeated at
                    // startup.
                    PreferencesUtil.getInstance().putBoolean("requestPermissions", true);
                }
            } else {
                // Everything is granted, so the user is located directly, without the GPS check.
                getUserLocation();
            }
        } else {
            // Before API 23 permissions are granted at install time, so the flow goes straight to
            // locating.
            getUserLocation();
        }
    }


    /**
     * Flow for the locate button. Unlike requestPermissionsIfAbove, it asks for every missing
     * permission on each tap and ignores the preference flag. When everything is granted, it
     * checks GPS before locating.
     */
    private void requestPermissionsIfAboveM() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //所有需申请权限
            Map<String, String> allPermissionMap = new HashMap<String, String>();
            allPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            allPermissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            allPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写");


            //筛选出未授予的权限
            for (String permission : allPermissionMap.keySet()) {
                if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // Adds to the existing map, which keeps labels from earlier calls as well.
                    permissionHintMap.put(permission, allPermissionMap.get(permission));
                }
            }
            if (!permissionHintMap.isEmpty()) {
                //请求授权
                requestPermissions(permissionHintMap.keySet().toArray(new String[0]), REQUEST_CODE_PERMISSION);
            } else {
                // Permissions are in place, so the GPS provider state decides the next step.
                checkLocationLock();
            }
        } else {
            checkLocationLock();
        }
    }

    private void getUserLocation() {
        // Location goes through PageRouter, and the callback receives latitude and longitude as
        // data[0] and data[1].
        PageRouter.getInstance().requestLocation(new DataCallback<double[]>() {
            @Override
            public void dataCallback(double[] data) {
                super.dataCallback(data);
                // A null result is ignored, so the request keeps running until a real fix arrives.
                if (null != data) {
                    // Stopped after the first fix, so the camera does not move again on later
                    // fixes.
                    PageRouter.getInstance().stopLocation();
                    setMyLocation(data);
                }
            }
        });
    }

    /**
     * This does not override the fragment's permission callback. It runs only when the host passes
     * the result on.
     */
    public void onRequestPermissionsResultMain(int requestCode, String[] permissions, int[] grantResults) {
        //未允许权限
        List<String> noAllowPermissionList = new LinkedList<>();
        // grantResults and permissions are parallel arrays, so index i pairs each result with its
        // permission.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noAllowPermissionList.add(permissions[i]);
            }
        }
        if (!noAllowPermissionList.isEmpty()) {
            StringBuilder noAllowPermissionStr = new StringBuilder();
            for (String noAllowPermission : noAllowPermissionList) {
                // Denied permissions are joined with "、". Both location permissions share the
                // label "定位", so it can appear twice. Denying fine location and storage gives
                // "定位、读写".
                noAllowPermissionStr.append(permissionHintMap.get(noAllowPermission)).append("、");
            }
            // The list is non-empty here, so the string ends with one separator, which is removed.
            noAllowPermissionStr.deleteCharAt(noAllowPermissionStr.length() - 1);
            String message = "未授予必要权限: " + noAllowPermissionStr.toString() + "，请前往设置页面开启权限";
            // Both buttons still try to locate the user, so a partial grant can still produce a
            // fix.
            new AlertDialog.Builder(getContext()).setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getUserLocation();
                    dialog.dismiss();

                }
            }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the details page for the package name given, where the user can grant
                    // the permissions by hand.
                    i.setData(Uri.fromParts("package", "com.seltetec.main", null));
                    startActivity(i);
                    getUserLocation();
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Everything was granted, so the GPS check runs next.
            checkLocationLock();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_map_search:
            // The search bar and both buttons that open the history screen share one target.
            case R.id.iv_map_look_home_btn:
            case R.id.image_map_look_home:
                goTo(HistoricalTrackActivity.class);
                break;
            case R.id.image_map_layer:
                showLayer();
                break;
            case R.id.image_map_history:

                break;
            case R.id.image_map_hot:
                // The list comes back asynchronously through getStreetsCapesHotSuccess.
                presenter.loadHotStreetsCapes();
                break;
            case R.id.image_map_enlarge:
                changeCamera(1);
                break;
            case R.id.image_map_narrow:
                changeCamera(2);
                break;
            case R.id.image_map_location:
                // Set before locating, so the animated move to the fix settles at a matching zoom
                // and draws the marker. If no fix follows, the next settle at another zoom checks
                // the pay prompt instead.
                lastZoom = 14f;
                requestPermissionsIfAboveM();
                break;
        }
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Created lazily, once, and bound to this view. Later calls return the same instance.
        if (null == presenter) {
            presenter = new HomePresenter(this);
        }
        return presenter;
    }

    private void showLayer() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        DrawerLayoutFragmentDialog fragment = new DrawerLayoutFragmentDialog();
        // The dialog starts on the current map type. The chosen type is applied to aMap directly.
        fragment.setType(aMap.getMapType());
        fragment.setOnClickListener(new ChoiceCallback() {
            @Override
            public void onChoice(int mapType, Object result) {
                aMap.setMapType(mapType);
            }
        });
        fragment.show(manager);
    }

    /**
     * 显示我的位置
     */
    private void setMyLocation(double[] data) {
        // data[0] is the latitude and data[1] the longitude, in the order the location callback
        // delivers them.
        LatLng myPosition = new LatLng(data[0], data[1]);
        MarkerOptions markerOption = new MarkerOptions().position(myPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.image_my_position));
        if (null != myMarker) {
            myMarker.remove();
        }
        // The new marker replaces the one removed above.
        myMarker = aMap.addMarker(markerOption);
        // This animated move settles at lastZoom. That is 14 after the locate button and otherwise
        // the value left from the last zoom.
        changeCamera(CameraUpdateFactory.newLatLngZoom(myPosition, lastZoom));

        // Draws the street marker now, without waiting for the camera to settle. The settle
        // redraws it again.
        addMarkersToMap();
    }

    /**
     * 显示街景信息标签
     */
    private void addMarkersToMap() {
        // The old marker is removed even when aMap is null, in which case no marker replaces it.
        if (null != mMarker) {
            mMarker.remove();
        }

        if(null != aMap)
        {
            // The marker's look comes from a layout that is rendered into a bitmap, because the
            // map takes only bitmap icons.
            View infoBar = View.inflate(getContext(), R.layout.mark_map_view, null);
            ((ImageView) infoBar.findViewById(R.id.image_street_mark)).setImageResource(getStreetScapeImage());
            Bitmap b = convertViewToBitmap(infoBar);

            MarkerOptions markerOptions = new MarkerOptions().draggable(true)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(b));

            mMarker = aMap.addMarker(markerOptions);
            // Measured on every redraw, because the view size can differ from the previous time.
            // Before layout this gives 0, 0.
            centerX = mapView.getWidth() / 2;
            centerY = mapView.getHeight() / 2;
            // The marker is placed by screen pixels, so it sits at the map view's centre, where
            // the camera target is.
            mMarker.setPositionByPixels(centerX, centerY);
            //显示信息窗口
            mMarker.showInfoWindow();
        }

    }

    /**
     * 显示街景信息搜索标签
     */
    private void addSearchMarkersToMap() {
        if (null != mMarker) {
            mMarker.remove();
        }

        if(null != aMap)
        {
            View infoBar = View.inflate(getContext(), R.layout.mark_map_view_search, null);
            // Fills the three image slots with the next set in the search rotation.
            getStreetScapeSearchImage(infoBar);
            Bitmap b = convertViewToBitmap(infoBar);

            MarkerOptions markerOptions = new MarkerOptions().draggable(true)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(b));
            // Replaces the previous street marker, so only one centre marker exists.
            mMarker = aMap.addMarker(markerOptions);
            centerX = mapView.getWidth() / 2;
            centerY = mapView.getHeight() / 2;
            mMarker.setPositionByPixels(centerX, centerY);
            mMarker.showInfoWindow();
        }
    }

    /*
     *View生成Bitmap
     * */
    public static Bitmap convertViewToBitmap(View v) {
        // UNSPECIFIED lets the view take its natural size. Layout must follow the measure, and the
        // drawing cache must follow the layout, or the bitmap would be empty.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Cycle position for getStreetScapeImage, kept across calls in the range 1 to 9.
     */
    private int post = 0;

    private int getStreetScapeImage() {
        // After 9 it wraps: a call at 8 returns image nine, and the next call resets to 0 and
        // returns image one.
        if (post == 9)
            post = 0;
        post++;

        switch (post) {
            case 1:
                return R.drawable.image_streetscape_image_one;
            case 2:
                return R.drawable.image_streetscape_image_two;
            case 3:
                return R.drawable.image_streetscape_image_three;
            case 4:
                return R.drawable.image_streetscape_image_fuor;
            case 5:
                return R.drawable.image_streetscape_image_five;
            case 6:
                return R.drawable.image_streetscape_image_six;
            case 7:
                return R.drawable.image_streetscape_image_seven;
            case 8:
                return R.drawable.image_streetscape_image_eight;
            case 9:
                return R.drawable.image_streetscape_image_nine;
            default:
                return R.drawable.image_streetscape_image_one;
        }
    }

    /**
     * 更新街景标签
     */
    private void updateImage() {
        // Non-members get the banner back on each redraw, and members keep whatever visibility
        // they had.
        if (!CardRuntimeData.getInstance().getIsVip()) {
            view_look_home.setVisibility(View.VISIBLE);
        }
        addMarkersToMap();
    }


    /**
     * Cycle position for getStreetScapeSearchImage, kept across calls in the range 1 to 4.
     */
    private int postSearch = 0;

    private void getStreetScapeSearchImage(View infoBar) {
        ImageView image_search_bg_one = (ImageView) infoBar.findViewById(R.id.image_search_bg_one);
        ImageView image_search_bg_two = (ImageView) infoBar.findViewById(R.id.image_search_bg_two);
        ImageView image_search_bg_three = (ImageView) infoBar.findViewById(R.id.image_search_bg_three);

        // Wraps after 4, so the four sets of three blurred images repeat in order.
        if (postSearch == 4)
            postSearch = 0;
        postSearch++;

        switch (postSearch) {
            case 1:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_1);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_2);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_3);
                break;
            case 2:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_4);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_5);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_6);
                break;
            case 3:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_7);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_8);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_9);
                break;
            case 4:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_10);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_11);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_12);
                break;
            default:
                image_search_bg_one.setImageResource(R.drawable.icon_vague_1);
                image_search_bg_two.setImageResource(R.drawable.icon_vague_2);
                image_search_bg_three.setImageResource(R.drawable.icon_vague_3);
                break;
        }

    }


    /**
     * 判断GPS是否开启，开启则定位，否则提示去设置
     */
    private void checkLocationLock() {
        // Only the GPS provider is checked. Network-based location does not count here.
        lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS是否开启
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS is on, so the user is located right away.
            getUserLocation();
        } else {
            final TipsDialog locationDialog = new TipsDialog(getContext(), true, "定位服务已关闭", "开启定位，更好的享受安全保障", "暂不", "去设置");

            locationDialog.setListener(new TipsDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    //跳转到手机原生设置页面
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started on the host activity, so its result goes there and not to this
                    // fragment.
                    getActivity().startActivityForResult(intent, PRIVATE_CODE);
                    locationDialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    locationDialog.dismiss();
                    // Declining still asks for a location.
                    getUserLocation();
                }
            });
            locationDialog.show();
        }
    }

    @Override
    public void getStreetsCapesHotSuccess(List<AreaStreetsCapesB> hotStreetsCapesList) {
        // The hot list comes back asynchronously. No dialog is shown for an activity that is gone
        // or closing.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;

        FragmentManager manager = getActivity().getSupportFragmentManager();
        HotScenicSpotFragmentDialog fragment = new HotScenicSpotFragmentDialog();
        fragment.setStreetCapesHot(hotStreetsCapesList);
        fragment.show(manager);
    }

    private void goToBaiDuVr() {
        // Non-members are sent to the product page with source 2 after a search and 1 otherwise.
        // isCheckStreetVR makes the next resume check the poster.
        if (!CardRuntimeData.getInstance().getIsVip()) {
            isCheckStreetVR = true;
            if(clickSearch){
                AppUtils.openUrl("url://m/products/index?source=2");
            }else {
                AppUtils.openUrl("url://m/products/index?source=1");
            }
            return;
        }

        // The presenter adds its own condition for members as well.
        if(presenter.canOpenStreetView()){
            // Nothing opens before the first settle has stored a camera position.
            if(cameraPosition != null){
                LatLng centerLatLng = cameraPosition.target;
                if (centerLatLng != null) {
                    double latitude = centerLatLng.latitude;
                    double longitude = centerLatLng.longitude;

                    // The camera's isAbroad flag picks the coordinate conversion and the street
                    // view page to open.
                    if (cameraPosition.isAbroad) {
                        double[] converted = CoordinateUtil.toGoogleCoordinates(latitude, longitude);
                        // A failed conversion returns null, and then nothing opens.
                        if (converted != null)
                            AppUtils.openUrl("url://m/streetscapes/gg_map?latitude=" + converted[0] + "&longitude=" + converted[1]);
                    } else {
                        double[] converted = CoordinateUtil.toBaiduCoordinates(latitude, longitude);
                        if (converted != null)
                            AppUtils.openUrl("url://m/streetscapes/bd_map?latitude=" + converted[0] + "&longitude=" + converted[1]);
                    }
                }
            }
        }


    }

    /**
     * vip相关
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onResume, so the member UI is refreshed here when
        // the fragment is shown again.
        if (!hidden) {
            initViewSliding();
        }
    }

    public void getIsVip() {
        // Only refreshes the member-dependent views.
        initViewSliding();
    }

    @Override
    public void getMapSlidingScu(List<ImageListB> imageList) {
        // Slides that arrive before the adapter exists are dropped. Only the member branch creates
        // the adapter.
        if (slidingAdapter != null)
            slidingAdapter.setData(imageList);
    }

    private void initViewSliding() {
        // The views or the host activity are gone, so nothing is changed.
        if (recy_map_sliding == null || getActivity() == null
                || getActivity().isDestroyed()
                || getActivity().isFinishing()) {

            return;
        }

        if (CardRuntimeData.getInstance().getIsVip()) {
            // Acts only when the views are not yet in the member state, so repeated calls do not
            // reload the slides.
            if (recy_map_sliding.getVisibility() == View.GONE || view_look_home.getVisibility() == View.VISIBLE) {
                // The adapter and its horizontal layout are set up once and reused later.
                if(slidingAdapter == null){
                    slidingAdapter = new SlidingAdapter(getContext());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    recy_map_sliding.setLayoutManager(linearLayoutManager);
                    recy_map_sliding.setAdapter(slidingAdapter);
                }
                view_look_home.setVisibility(View.GONE);
                recy_map_sliding.setVisibility(View.VISIBLE);
                // The slides arrive through getMapSlidingScu.
                presenter.loadMapSlides();

                iv_map_look_home_btn.clearAnimation();
                if (lookHomeAnim != null) {
                    lookHomeAnim.cancel();
                }
            }
        } else {
            // Acts only when the views are not yet in the non-member state, so the animation is
            // not restarted on every call.
            if (recy_map_sliding.getVisibility() == View.VISIBLE || view_look_home.getVisibility() == View.GONE) {
                initShotAnim(iv_map_look_home_btn);
                recy_map_sliding.setVisibility(View.GONE);
                view_look_home.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initShotAnim(View view) {
        // Property animators exist only from API 11.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            AnimatorSet set = new AnimatorSet();
            lookHomeAnim = set;
            // One cycle is 900 ms and scales the view 0.95, 1.10, 0.95 on both axes. It repeats
            // until cancelled.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.10f, 0.95f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.10f, 0.95f);

            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            set.play(scaleXAnim).with(scaleYAnim);
            set.setDuration(900).start();
        }
    }


    private void showPayPopUp() {
        // Members never see the banner or the dialog.
        if (CardRuntimeData.getInstance().getIsVip()) {
            return;
        }

        view_look_home.setVisibility(View.VISIBLE);

        // A dialog that is already showing is not stacked again, and the zoom is not reset.
        if (payPopUpDialog != null && payPopUpDialog.isShowing())
            return;

        // Only zooms past 14.2 are blocked. A pinch to 15 shows the dialog and animates back to
        // 12. A pinch to 13 only shows the banner.
        if (lastZoom > 14.2f) {
            // Returns without a dialog when the fragment is detached.
            if (getContext() == null)
                return;

            payPopUpDialog = new PayPopUpDialog(getContext());
            payPopUpDialog.setListener(new PayPopUpDialog.PayListener() {
                @Override
                public void onPayClick(Dialog dialog) {
                    // Each tap opens the product page with source 3 and closes the dialog.
                    AppUtils.openUrl("url://m/products/index?source=3");
                    dialog.dismiss();
                }
            });
            payPopUpDialog.show();
            // lastZoom is set before zooming out, so the settle at 12 matches it and takes the
            // normal marker branch.
            lastZoom = 12f;
            changeCamera(CameraUpdateFactory.zoomTo(lastZoom));
        }
    }

    private void showBackPoster() {
        // The member flag from the response is saved whenever one arrives, even with an error. The
        // poster dialog appears only when there is no error.
        VipController.getInstance().getHomePoster("4", new DataCallback<HomePosterP>() {
            @Override
            public void dataCallback(HomePosterP info) {
                if (info != null) {
                    CardRuntimeData.getInstance().setIsVip(info.getIs_vip());
                    if (info.isErrorNone()) {
                        showPostersDialog(info);
                    }
                }
            }
        });
    }


    private void showPostersDialog(HomePosterP info) {
        if(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
            return;

        // A dialog appears only when the big poster has a non-empty image URL.
        if (info != null && info.getPoster_big() != null
                && !TextUtils.isEmpty(info.getPoster_big().getImage_url())) {
            PostersDialog postersDialog = new PostersDialog(getActivity());
            postersDialog.setPoster(info);
            postersDialog.show();
        }
    }

    /**
     * 海报请求回调
     */
    @Override
    public void getPostersSuccess(final HomePosterP data, final String order) {
        // The callback may arrive after the screen has closed, and then nothing is shown.
        if (posterView == null || data == null || mActivity == null || mActivity.isFinishing())
            return;
        PosterB small = data.getPoster_small();
        // The small floating poster is shown when the response has one and hidden otherwise.
        if (null != small) {
            posterView.setLeft(true);
            posterView.setVisibility(View.VISIBLE);
            posterView.setData(small);
        } else {
            posterView.setVisibility(View.GONE);
        }

        // Order "0" is the first step of the chain. It can lead to order "1", and that ends with
        // onPostersFinished(false).
        if (TextUtils.equals("0", order)) {
            // 新人弹窗
            if (data.getPoster_big() != null
                    && data.getPoster_big().getCollection_list() != null
                    && data.getPoster_big().getCollection_list().size() > 0) {
                NewUserDialog dialog = new NewUserDialog(mActivity);
                dialog.setCollections(data.getPoster_big().getCollection_list());
                dialog.setCallback(new ChoiceCallback() {
                    @Override
                    public void onChoice(int pos, Object result) {
                        // Choice 0 continues the chain now. Any other choice defers it to the next
                        // resume through isGetPost = 1.
                        if (0 == pos) {
                            presenter.loadPosters("1");
                        } else {
                            isGetPost = 1;
                        }
                    }
                });
                dialog.show();
            } else {
                // No new-user list, so the chain moves straight on to order "1".
                presenter.loadPosters("1");
            }
        } else {
            // No big image, so the chain ends here.
            if (data == null || data.getPoster_big() == null || TextUtils.isEmpty(data.getPoster_big().getImage_url())) {
                PageRouter.getInstance().onPostersFinished(false);
                return;
            }
            PostersDialog dialog = new PostersDialog(mActivity);
            dialog.setPoster(data);
            dialog.setCallback(new ChoiceCallback() {
                @Override
                public void onChoice(int pos, Object result) {
                    // Choice 0 ends the chain now. Any other choice defers the end to the next
                    // resume through isGetPost = 2.
                    if (0 == pos) {
                        PageRouter.getInstance().onPostersFinished(false);
                    } else {
                        isGetPost = 2;
                    }
                }
            });
            dialog.show();
        }
    }


}
