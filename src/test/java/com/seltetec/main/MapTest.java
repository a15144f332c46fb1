/*
 * Drives the main screen's map tab under Robolectric through a real MapView and its AMap, covering
 * the zoom buttons, map type, hot spots, locating, the non-VIP zoom cap, the street-view gate and
 * coordinate conversion. Most tests start with launch, which builds MainActivity and caches main,
 * mapView and map. The helpers click, tapCentre and shown read those fields, so they can run only
 * after launch or an equivalent setup. The CardRuntimeData singleton is reset before every test,
 * so VIP state and a pending search set in one test never reach the next. Opened pages are checked
 * through the WebForm URL of the next started intent.
 */
package com.seltetec.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.dialog.NewUserDialog;
import com.app.baseproduct.dialog.PostersDialog;
import com.app.baseproduct.dialog.TipsDialog;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.utils.CoordinateUtil;
import com.app.model.form.WebForm;
import com.seltetec.main.activity.HistoricalTrackActivity;
import com.seltetec.main.activity.MainActivity;
import com.seltetec.main.dialog.PayPopUpDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The map tab and its rules: the non-VIP zoom limit, the VIP gate on street view, coordinate conversions. */
public class MapTest extends AppTestBase {
    /**
     * Set by launch, or directly by the state test; every helper that touches views dereferences
     * it.
     */
    private MainActivity main;
    private MapView mapView;
    private AMap map;

    /**
     * Runs before each test because CardRuntimeData is process-wide: a VIP flag set by
     * zoomLimitForNonVip or streetViewIsForVip would otherwise carry over.
     */
    @Before
    public void resetState() {
        CardRuntimeData.getInstance().setGetPost(false); // no VIP refresh (the VIP check has its own test)
        CardRuntimeData.getInstance().setIsVip(false);
        // Clears any pending search, so no earlier pick is carried into this test's map.
        CardRuntimeData.getInstance().setSearchDate(null);
    }

    /**
     * Builds and resumes MainActivity, then caches its MapView and AMap for the asserts; without
     * the idle, zoom and target would be read mid-animation.
     */
    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapView = main.findViewById(R.id.map);
        map = mapView.getMap();
        idle(); // the first camera move is animated (1 s)
    }

    /**
     * 1100 ms of main-looper time covers a 1 s camera animation with margin; since click also
     * waits this long, every asserted camera position is the settled one.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Performs the click and then idles, so the camera move or dialog it starts has finished
     * before the next assert.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** Taps the street marker, which sits at the map's centre. */
    private void tapCentre() {
        // Sends only an ACTION_UP, with down time and event time 0, at half the width and 2 pixels
        // above half the height.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 2, 0));
    }

    /**
     * Package-private and static so SearchTest reuses it. Each call consumes one started intent,
     * so two calls read two successive starts. It checks that intent's class against screen and
     * returns the URL of the WebForm in the "param" extra. It throws a NullPointerException when
     * nothing was started.
     */
    static String openedUrl(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return ((WebForm) intent.getSerializableExtra("param")).getUrl();
    }

    /**
     * Searches every dialog shown so far for a PayPopUpDialog that is still showing; null when
     * there is none, which is how the tests assert that no prompt opened.
     */
    private static Dialog payPrompt() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayPopUpDialog && d.isShowing()).findFirst().orElse(null);
    }

    /**
     * Finds a DialogFragment by tag and asserts its dialog is showing, with the tag as the failure
     * message. It returns that dialog so callers can find views inside it.
     */
    private Dialog shown(String tag) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /**
     * One long walk through the tab: startup dialogs, zoom out, layer switch, hot spots, then
     * locating with GPS off and on. Each step relies on the state the previous step leaves.
     */
    @Test
    public void mapTab() {
        launch();
        // new-user dialog; closed, the big poster follows; a tap on it is counted and opens its page
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        // The poster view is already visible while the new-user dialog is up.
        assertEquals(View.VISIBLE, main.findViewById(R.id.poster_view).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PostersDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.civ_poster).performClick();
        // The poster click reaches the test server asynchronously, so the test waits for a click
        // record with id pb1 before checking the page it opened.
        waitFor(() -> server.posterClicks().stream().anyMatch(c -> "pb1".equals(c.get("id"))));
        assertTrue(openedUrl(PayWebActivity.class).contains("/m/products/index?source=11&"));

        // The zoom-out button leaves the camera at exactly zoom 5, and the map starts in satellite
        // mode, which the layer drawer then changes.
        click(R.id.image_map_narrow);
        assertEquals(5f, map.getCameraPosition().zoom, 0);
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(R.id.image_map_layer);
        // Picking the standard entry in the layer drawer switches the map to the normal type.
        shown("DrawerLayoutFragmentDialog").findViewById(R.id.view_main_left_standard).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());

        click(R.id.image_map_hot);
        // The hot spots fragment is added asynchronously; shown would throw on a null fragment if
        // it ran before the wait.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HotScenicSpotFragmentDialog") != null);
        assertTrue(((RecyclerView) shown("HotScenicSpotFragmentDialog").findViewById(R.id.recy_hot_scenic)).getAdapter().getItemCount() > 0);

        // locate me: permissions asked and granted; GPS off -> the GPS dialog; GPS on -> a fix centres the map at zoom 14
        LocationManager lm = main.getSystemService(LocationManager.class);
        // With GPS disabled first, granting permissions must lead to the GPS tips dialog rather
        // than to a location fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.image_map_location);
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        // Robolectric does not answer the request itself: the permissions are granted on the
        // application, and the result callback is invoked by hand with every entry
        // PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // GPS is still off, so the latest dialog is the TipsDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.image_map_location);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // After the idle, the camera target must equal the simulated fix 31.2304, 121.4737
        // unchanged, at zoom 14.
        shadowOf(lm).simulateLocation(fix);
        idle();
        LatLng centre = map.getCameraPosition().target;
        assertEquals("31.2304,121.4737", centre.latitude + "," + centre.longitude);
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        // Zoom 14 is at the non-VIP cap, not past it, so no pay prompt opens.
        assertNull(payPrompt());
    }

    /** Home saves each screen's state, its lists and pagers included; the hot spots dialog opens again after an item tap; the map tab's view is made again. */
    @Test
    public void screensSaveTheirStateOnHomeAndHotSpotsOpenAgain() {
        // Builds the activity without launch, so mapView and map stay unset here; the controller
        // is kept for the pause, save and stop at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // Two rounds check that the hot spots dialog opens again after one of its items was
        // tapped.
        for (int i = 0; i < 2; i++) {
            click(R.id.image_map_hot);
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HotScenicSpotFragmentDialog") != null);
            RecyclerView list = shown("HotScenicSpotFragmentDialog").findViewById(R.id.recy_hot_scenic);
            // Rows are bound only after a layout pass; findViewHolderForAdapterPosition returns
            // null until then.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            assertTrue(openedUrl(PayWebActivity.class).contains("/m/products/index?source=7&"));
        }
        // The map tab's view made again gets its own map, set up as the first one was.
        FragmentManager fm = main.getSupportFragmentManager();
        // Detach and attach with commitNow rebuild the fragment's view at once, so the MapView
        // found next is the new one and not the old.
        fm.beginTransaction().detach(fm.findFragmentByTag("MapFragment")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("MapFragment")).commitNow();
        assertEquals(AMap.MAP_TYPE_SATELLITE, ((MapView) main.findViewById(R.id.map)).getMap().getMapType());
        // Saving state into a Bundle after pause must not throw, first for the main screen and
        // then for the search screen.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Robolectric.buildActivity(HistoricalTrackActivity.class).setup().pause().saveInstanceState(new Bundle()).stop();
    }

    /** A non-VIP may zoom to 14 but not past 14.2: the pay prompt opens and the camera goes back to 12. A VIP zooms freely. */
    @Test
    public void zoomLimitForNonVip() {
        // Eight presses end at exactly zoom 14, which is still allowed. The ninth would pass 14.2,
        // so the pay prompt opens and the camera is set back to 12.
        launch();
        for (int i = 0; i < 8; i++) {
            click(R.id.image_map_enlarge);
        }
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        assertNull(payPrompt());
        click(R.id.image_map_enlarge);
        Dialog prompt = payPrompt();
        assertEquals(12f, map.getCameraPosition().zoom, 0);
        // Tapping pay opens the products page with source=3 and closes the prompt.
        prompt.findViewById(R.id.image_pay).performClick();
        assertTrue(openedUrl(PayWebActivity.class).contains("/m/products/index?source=3&"));
        assertFalse(prompt.isShowing());

        // As a VIP, three presses from 12 end at 15 (12 + 3 × 1) with no prompt, because the cap
        // no longer applies.
        CardRuntimeData.getInstance().setIsVip(true);
        for (int i = 0; i < 3; i++) {
            click(R.id.image_map_enlarge);
        }
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        assertNull(payPrompt());
    }

    /** Street view at the centre: VIP -> Baidu (home) or Google (abroad) page, with the VIP photo strip; non-VIP -> products page. */
    @Test
    public void streetViewIsForVip() {
        // VIP is set before launch so that the VIP photo strip fills at startup.
        CardRuntimeData.getInstance().setIsVip(true);
        launch();
        RecyclerView strip = main.findViewById(R.id.recy_map_sliding);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.view_look_home).getVisibility());

        tapCentre();
        // The expected URL is built with the same converter from the centre 39.908821, 116.397469,
        // which is where the launched map's marker is tapped.
        double[] bd = CoordinateUtil.toBaiduCoordinates(39.908821, 116.397469);
        assertTrue(openedUrl(FullScreenWebActivity.class).contains("/m/streetscapes/bd_map?latitude=" + bd[0] + "&longitude=" + bd[1] + "&"));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.85837, 2.294481), 6)); // pan to Paris
        tapCentre();
        // Outside China, the coordinates go into the gg_map URL unconverted.
        assertTrue(openedUrl(FullScreenWebActivity.class).contains("/m/streetscapes/gg_map?latitude=48.85837&longitude=2.294481&"));

        // VIP is turned off without a relaunch; the next tap on the marker goes to the products
        // page with source=1.
        CardRuntimeData.getInstance().setIsVip(false);
        tapCentre();
        assertTrue(openedUrl(PayWebActivity.class).contains("/m/products/index?source=1&"));
    }

    /** GCJ-02 -> WGS-84 and -> BD-09 against published values (wandergis/coordtransform); outside China unchanged. */
    @Test
    public void coordinateConversions() {
        // Results are rounded to six decimals before comparing, so floating-point noise in the
        // converter does not fail the check.
        assertEquals("[39.915, 116.404]", Arrays.toString(round(CoordinateUtil.toGoogleCoordinates(39.91640428150164, 116.41024449916938))));
        assertEquals("[39.921337, 116.410369]", Arrays.toString(round(CoordinateUtil.toBaiduCoordinates(39.915, 116.404))));
        // A point outside China comes back exactly, so no rounding is needed.
        assertEquals("[48.85837, 2.294481]", Arrays.toString(CoordinateUtil.toGoogleCoordinates(48.85837, 2.294481)));
        // NaN input yields null rather than an array.
        assertNull(CoordinateUtil.toBaiduCoordinates(Double.NaN, 116.4));
    }

    /**
     * Rounds both values to six decimals: Math.round(39.91500004 × 1e6) is 39915000, and dividing
     * by 1e6 gives 39.915.
     */
    private static double[] round(double[] latLng) {
        return new double[]{Math.round(latLng[0] * 1e6) / 1e6, Math.round(latLng[1] * 1e6) / 1e6};
    }
}
