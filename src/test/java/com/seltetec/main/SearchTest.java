/*
 * Drives the search screen (HistoricalTrackActivity) and its presenter. The tests cover picking a
 * suggestion, storing it in the history, reporting it to the test server and jumping the map
 * there. They also check the history's order and cap, the gate applied when the server turns the
 * map off, and TipConverter's filtering. open builds the screen and stores it in search, and view,
 * text, type and pickFirstResult all read that field, so each UI test calls open first. Before
 * each test, CardRuntimeData is reset and every stored history row is deleted.
 */
package com.seltetec.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.dao.DaoManager;
import com.app.baseproduct.model.dao.SearchDatesDao;
import com.app.baseproduct.utils.TipConverter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.seltetec.main.activity.HistoricalTrackActivity;
import com.seltetec.main.activity.MainActivity;
import com.seltetec.main.presenter.SearchPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Searching a place and jumping the map there, and its rules: history order/cap, the gate on results, TipConverter. */
public class SearchTest extends AppTestBase {
    /**
     * Replaced on each open; after a second open, the helpers act on the new screen.
     */
    private HistoricalTrackActivity search;

    @Before
    public void resetState() {
        CardRuntimeData.getInstance().setGetPost(false); // no VIP refresh (the VIP check has its own test)
        CardRuntimeData.getInstance().setIsVip(false);
        CardRuntimeData.getInstance().setSearchDate(null);
        // the DAO outlives the test's Application (it keeps the first one's database): start empty
        SearchDatesDao dao = SearchDatesDao.getInstance();
        // deleteAll of findAll removes every row, both home (hasHome 0) and abroad (hasHome 1).
        dao.deleteAll(dao.findAll());
    }

    /**
     * Runs main-looper work due within the next 100 ms, so posted list and tab updates land before
     * the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds the screen from the given intent, which can be the one the main screen started or an
     * empty one.
     */
    private void open(Intent intent) {
        search = Robolectric.buildActivity(HistoricalTrackActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Generic so callers get the type they assign to without a cast; a wrong type fails at that
     * assignment with a ClassCastException.
     */
    private <T extends View> T view(int id) {
        return search.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Touches the search box (which opens the history) and types. */
    private void type(String text) {
        // A bare ACTION_UP at 5,5 opens the history; an empty text then leaves the history shown,
        // while a keyword asks for suggestions.
        view(R.id.edit_search_home).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ((EditText) view(R.id.edit_search_home)).setText(text);
    }

    /**
     * Waits for results, idles once so the rows are laid out, then clicks the first row, whose
     * holder would otherwise be null.
     */
    private void pickFirstResult() {
        RecyclerView list = view(R.id.rv_search_content);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * True once the test server holds a keyword record equal to this keyword.
     */
    private static boolean keywordSent(String keyword) {
        return server.keywords().stream().anyMatch(k -> keyword.equals(k.get("keyword")));
    }

    @Test
    public void searchAPlaceAndJumpTheMapToIt() {
        // The search screen is reached as a user would, from the map's search view, and the intent
        // this starts is reused to open it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.view_map_search).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HistoricalTrackActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen stays stopped during the search and is resumed at the end to see where
        // the map went.
        main.pause().stop();
        open(intent);

        // street tabs from the assets; the small poster from the backend
        assertTrue(((RecyclerView) view(R.id.rv_hometown_list)).getAdapter().getItemCount() > 0);
        ((TabLayout) view(R.id.tab_layout_search)).getTabAt(1).select();
        idle();
        assertTrue(((RecyclerView) view(R.id.rv_global_list)).getAdapter().getItemCount() > 0);
        waitFor(() -> view(R.id.poster_view).getVisibility() == View.VISIBLE);

        type("");
        // With an empty history, the records label shows its empty-state text.
        assertEquals("暂无搜索记录", text(R.id.tv_search_records));
        type("故宫"); // domestic suggestions (AMap); the keyword is recorded
        pickFirstResult();
        waitFor(() -> keywordSent("故宫"));
        // the pick is saved to the history and reported (lng, lat, name), and the map goes there at zoom 14
        assertTrue(search.isFinishing());
        // The pick is stored in the domestic history (hasHome 0) under the suggestion's full name,
        // not the typed keyword.
        assertEquals("故宫博物院", SearchDatesDao.getInstance().queryAllByHasHome(0).get(0).name);
        waitFor(() -> server.reports().stream().anyMatch(r -> "故宫博物院".equals(r.get("text"))));
        Map<String, String> report = server.reports().get(server.reports().size() - 1);
        // The report sends location_y as longitude and location_x as latitude, here 116.397155 and
        // 39.916345.
        assertEquals("故宫,116.397155,39.916345", report.get("keyword") + "," + report.get("location_y") + "," + report.get("location_x"));

        // Resuming the main screen applies the pending pick: the camera target becomes the picked
        // point at zoom 14.0.
        main.start().resume();
        idle();
        CameraPosition camera = ((MapView) main.get().findViewById(R.id.map)).getMap().getCameraPosition();
        assertEquals("39.916345,116.397155,14.0", camera.target.latitude + "," + camera.target.longitude + "," + camera.zoom);
    }

    /** Move-to-front of a repeated place, the cap (31), newest first on a new page, and clearing. */
    @Test
    public void historyMoveToFrontCapAndClear() {
        // Re-initialising DaoManager binds it to this test's application, so the close and reopen
        // below use the same database.
        DaoManager.Instance().onDestroy(); // the database of this test's app
        DaoManager.Instance().init(RuntimeEnvironment.getApplication());
        open(new Intent());
        SearchPresenter presenter = search.getPresenter();
        // Adds forty distinct places, p0 to p39, then p35 again; the repeat moves p35 to the front
        // instead of adding a duplicate.
        for (int i = 0; i < 40; i++) {
            presenter.addSearchHistory(place("p" + i));
        }
        presenter.addSearchHistory(place("p35"));
        List<SearchDate> history = presenter.loadSearchHistory();
        // Only 31 are kept, newest first: p35, then p39, p38 and down to p9. That is 31 names, so
        // p0 to p8 are dropped.
        assertEquals(31, history.size());
        assertEquals("p35 p39 p38 p9", history.get(0).name + " " + history.get(1).name + " " + history.get(2).name + " " + history.get(30).name);
        assertEquals(31, SearchDatesDao.getInstance().queryAllByHasHome(0).size());
        DaoManager.Instance().onDestroy(); // the database closed and opened again keeps the history
        DaoManager.Instance().init(RuntimeEnvironment.getApplication());
        assertEquals(31, SearchDatesDao.getInstance().queryAllByHasHome(0).size());

        // A new screen reads the stored history, so the chips show all 31 entries with p35 first.
        open(new Intent());
        type("");
        RecyclerView chips = view(R.id.rv_search_keyword);
        idle();
        assertEquals(31, chips.getAdapter().getItemCount());
        assertEquals("p35", ((TextView) chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_flex_search_name)).getText().toString());
        assertEquals("历史记录", text(R.id.tv_search_records));
        // Clearing empties the chips, resets the label and deletes the rows from the database.
        view(R.id.txt_search_records_delete).performClick();
        assertEquals(0, chips.getAdapter().getItemCount());
        assertEquals("暂无搜索记录", text(R.id.tv_search_records));
        assertEquals(0, SearchDatesDao.getInstance().queryAllByHasHome(0).size());
    }

    /**
     * A history entry with only a name set; every other field keeps its default.
     */
    private static SearchDate place(String name) {
        SearchDate date = new SearchDate();
        date.name = name;
        return date;
    }

    /** Map switched off by the server (is_map 0): a non-VIP's pick opens the products page, a VIP's still goes to the map. */
    @Test
    public void searchResultsGate() throws Exception {
        // The finally block turns the map back on even when an assert fails, so later tests see it
        // enabled.
        server.setMapEnabled(false);
        try {
            open(new Intent());
            // The presenter learns the flag from the server asynchronously, so the test waits
            // until it reports the map as disabled.
            waitFor(() -> !search.getPresenter().getMapEnabled());
            // The country switch flips the search to abroad, which the label confirms.
            view(R.id.tv_country_search).performClick();
            assertEquals("国外", text(R.id.tv_country_search));
            type("Paris"); // foreign suggestions from the backend
            pickFirstResult();
            waitFor(() -> keywordSent("Paris"));
            // As a non-VIP with the map off, the pick opens the products page with source=2 and
            // leaves no pending search. It is still saved in the abroad history (hasHome 1).
            assertTrue(MapTest.openedUrl(PayWebActivity.class).contains("/m/products/index?source=2&"));
            assertNull(CardRuntimeData.getInstance().getSearchDate());
            assertEquals("Eiffel Tower", SearchDatesDao.getInstance().queryAllByHasHome(1).get(0).name);

            // As a VIP, the same gate lets the pick through, and it becomes the pending search
            // date.
            CardRuntimeData.getInstance().setIsVip(true);
            open(new Intent());
            waitFor(() -> !search.getPresenter().getMapEnabled());
            type("外滩");
            pickFirstResult();
            // Typed on a new screen without switching country, so this pick is domestic.
            assertEquals("外滩", CardRuntimeData.getInstance().getSearchDate().name);
        } finally {
            server.setMapEnabled(true);
        }
    }

    /** No position, no name or a bad location -> left out; the server's "lng,lat" is read the right way round. */
    @Test
    public void tipConverter() {
        // A tip missing a position and one missing a name are both dropped, so the result is
        // empty.
        Tip keywordOnly = new Tip();
        keywordOnly.setName("外");
        Tip unnamed = new Tip();
        unnamed.setPostion(new LatLonPoint(1, 2));
        assertTrue(TipConverter.convertTips(Arrays.asList(keywordOnly, unnamed)).isEmpty());

        // Of the four backend tips only Big Ben survives; an empty location, a non-numeric
        // location and an empty name are dropped. The location is "lng,lat", so "-0.1246,51.5007"
        // gives lat 51.5007 and lon -0.1246.
        List<SearchDate> abroad = TipConverter.convertInputTips(new Gson().fromJson("{status:1,tips:[{name:'Big Ben',location:'-0.1246,51.5007'},"
                + "{name:'Nowhere',location:''},{name:'Bad',location:'x,y'},{name:'',location:'1,2'}]}", GdInputTipP.class));
        assertEquals("1 Big Ben 51.5007 -0.1246", abroad.size() + " " + abroad.get(0).name + " " + abroad.get(0).lat + " " + abroad.get(0).lon);
        // A null response gives an empty list, not null.
        assertTrue(TipConverter.convertInputTips(null).isEmpty());
    }
}
