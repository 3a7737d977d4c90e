/*
 * Tests WenMarketA's expandable list of markets grouped by city, run against the stub servers. The
 * list comes from one of three sources: a download that is also written to the sp_wen_market
 * preferences, an already cached copy of that download, or a bundled list used when the download
 * fails. The helpers open the screen either from MainA's home tab (tapOnHome) or directly (open),
 * and read group and child rows through the adapter.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.activitys.WenMarketA;
import com.htyoubt.finance.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class WenMarketTest {
    /**
     * The smallest valid payload: one city with key "a" and one market under the array named by
     * that key.
     */
    static final String ONE_CITY = "{\"city\":[{\"key\":\"a\",\"name\":\"A城\"}],\"a\":[{\"name\":\"n\",\"address\":\"x\",\"phone\":\"1\"}]}";

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    static MainA mainA() {
        // Marks the intro as already shown before MainA is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.htyoubt.finance.intro", 0).edit().putBoolean("shown", true).commit();
        return Robolectric.buildActivity(MainA.class).setup().get();
    }

    static Intent tapOnHome(int button) {
        mainA().getLocalActivityManager().getActivity("home").findViewById(button).performClick();
        // The click comes from a child activity of the tab host, so the started intent is read
        // from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String texts(View root, int... ids) {
        String s = "";
        // Appends each view's text followed by "|". For example, ids showing "x" and "1" give
        // "x|1|".
        for (int id : ids) s += ((TextView) root.findViewById(id)).getText() + "|";
        return s;
    }

    static SharedPreferences cache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_wen_market", 0);
    }

    static WenMarketA open(Intent intent) {
        return Robolectric.buildActivity(WenMarketA.class, intent).setup().get();
    }

    static ExpandableListView list(WenMarketA a) {
        return (ExpandableListView) a.findViewById(R.id.lv_expand);
    }

    @Test
    public void btn04DownloadsCachesAndListsMarketsByCity() throws Exception {
        // Opening with nothing cached shows the top spinner and starts a download.
        WenMarketA a = open(tapOnHome(R.id.btn_04));
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_pb).getVisibility());
        // Waits up to 100 × 100 ms = 10 s of real time for the background download to write the
        // cache key.
        for (int i = 0; i < 100 && cache().getString("sp_key_wen_market", "").isEmpty(); i++) Thread.sleep(100);
        assertTrue(StubServers.requests().contains("http://wenmarket.example/wenmarket/markets.json"));
        // The list and spinner update is posted to the main thread, so the looper is advanced
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.findViewById(R.id.top_pb).getVisibility());
        ExpandableListView lv = list(a);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // The stub answers three cities, the first of which has two markets; child 1 is the second
        // one.
        assertEquals(3, ad.getGroupCount());
        assertEquals("北京|", texts(ad.getGroupView(0, false, null, lv), R.id.tv_city));
        assertTrue(lv.expandGroup(0));
        assertEquals(2, ad.getChildrenCount(0));
        assertEquals("北京古玩城|北京市朝阳区东三环南路21号|010-67736055|",
                texts(ad.getChildView(0, 1, true, null, lv), R.id.tv_name, R.id.tv_address, R.id.tv_phone));
        // The home (up) menu item must finish the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cachedListShowsAtOnceWithoutDownload() {
        cache().edit().putString("sp_key_wen_market", ONE_CITY).commit();
        // Counts the market downloads so far. With a cache present, opening the screen and idling
        // 3 s must not add one.
        long asked = StubServers.requests().stream().filter(r -> r.contains("markets.json")).count();
        assertEquals(1, list(open(null)).getExpandableListAdapter().getGroupCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(asked, StubServers.requests().stream().filter(r -> r.contains("markets.json")).count());
    }

    @Test
    public void failedDownloadShowsBundledList() {
        // This class has no @After, so finally restores the server for the later tests.
        StubServers.setDown(true);
        try {
            ExpandableListAdapter ad = list(open(null)).getExpandableListAdapter();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // With the download failing, the bundled list of 28 groups is shown.
            assertEquals(28, ad.getGroupCount());
            assertEquals("浙江", ((java.util.Map<?, ?>) ad.getGroup(0)).get("name"));
        } finally {
            StubServers.setDown(false);
        }
    }

    @Test
    public void malformedCachedListLeavesListAsItWas() {
        cache().edit().putString("sp_key_wen_market", ONE_CITY).commit();
        WenMarketA a = open(null);
        ExpandableListView lv = list(a);
        // Two bad payloads: truncated JSON, and a city "b" with no array under its key. Each is
        // stored and then reloaded through loadMarkets, and each time the list must still show the
        // earlier single group.
        for (String bad : new String[] {"{\"city\":[", ONE_CITY.replace("}],", "},{\"key\":\"b\",\"name\":\"B\"}],")}) {
            cache().edit().putString("sp_key_wen_market", bad).commit();
            a.loadMarkets();
            assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
            assertEquals("A城|", texts(lv.getExpandableListAdapter().getGroupView(0, false, null, lv), R.id.tv_city));
        }
    }
}
