/*
 * Tests the quotes screen (Tab_PriceListA), opened alone or as MainA's "market" tab, under
 * Robolectric against the stub quote server, which is started once for the class. Each test builds
 * its activity, calls settle to run the looper and draw until the loading spinner hides, then
 * checks the title, the checked tab, the tab row's scroll, the rows read through the list adapter
 * and the intents started. Tab_PriceListA.listType and the server's down flag are static, so reset
 * clears both after every test and each test starts on the default market with the server up.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.activitys.PriceFA;
import com.fx678.finace.activitys.Tab_PriceListA;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.htyoubt.finance.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/** The quotes tab, against the stub quote server. xhdpi: a market tab is 240 px, the screen 720 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotesTest {
    /**
     * Expected start of the first row for each market index. The trailing space means a shorter
     * name that is a prefix of the real one cannot match, since rows joins the name to the price
     * with a space. Index 0 is the custom list; no check compares its first row, because that list
     * starts empty.
     */
    static final String[] FIRST = {"", "齐白石虾图 ", "熊猫金币 ", "紫砂壶 ", "端砚 ", "苏绣屏风 ", "长城纪念币 ", "青花瓷瓶 ", "楚式漆器 ", "红山玉龙 "};
    /**
     * Expected titles by index. Tab buttons text0..text9 use indices 0..9, and drawer buttons
     * marketlist_draw_01..09 use indices 1..9.
     */
    static final String[] NAMES = {"自选", "南京", "中南", "金马甲", "南方", "江苏", "福丽特", "华夏", "华中", "辽宁当代"};
    /**
     * The two rows of the default market, in the name, last and change format that rows produces.
     */
    static final List<String> NJ_ROWS = Arrays.asList("齐白石虾图 18.62 +0.42  +2.31%", "生肖邮票 7.35 -0.13  -1.74%");

    /**
     * Started once per class; the server keeps running between tests, and only its down flag is
     * reset.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServers.start();
    }

    /**
     * listType is a static field, so it outlives the activity. If it were not cleared, the tab
     * chosen in one test would decide which market the next test opens on.
     */
    @After
    public void reset() {
        Tab_PriceListA.listType = null;
        StubServers.setDown(false);
    }

    /** Draws the window while the clock advances (animations run) until the quotes are in. */
    static void settle(Activity window, Activity quotes) throws InterruptedException {
        // setup() has already laid out the window. A decor of zero width or height would make
        // createBitmap throw.
        View decor = window.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs at least 10 rounds, then keeps going while the spinner shows, up to 600 rounds.
        // Each round sleeps 10 ms of real time so the background fetch can finish, advances the
        // main looper 50 ms so posted results and animations run, and draws the window. The worst
        // case is 600 × 10 ms = 6 s of real waiting and 600 × 50 ms = 30 s of looper time.
        for (int i = 0; i < 10 || (i < 600 && quotes.findViewById(R.id.pb).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /**
     * Looks up the id by its resource name, so loops can build names such as "text" + i.
     */
    static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Calls getView with a null convertView for every adapter position. The result therefore
     * reflects the adapter's data, including rows that are scrolled off screen, not only the views
     * on screen.
     */
    static List<String> rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.price_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.price_name) + " " + text(row, R.id.price_last) + " " + text(row, R.id.price_change));
        }
        return rows;
    }

    /**
     * The market tabs are checkable buttons, so the selected tab reads as checked.
     */
    static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void marketTabOfMainOpensOnNanjingQuotes() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        MainA.showMarketTab();
        Activity a = main.getLocalActivityManager().getActivity("market");
        // Right after setup the spinner is visible: loading has started but has not finished.
        assertEquals(View.VISIBLE, a.findViewById(R.id.pb).getVisibility());
        settle(main, a);
        assertEquals(View.GONE, a.findViewById(R.id.pb).getVisibility());
        assertEquals("南京", text(a, R.id.title));
        assertEquals(NJ_ROWS, rows(a));
    }

    @Test
    public void eachTabAndDrawerButtonShowsItsMarketAndTheTabRowScrolls() throws Exception {
        Activity a = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        // The scroll check assumes 240 px tabs on a 720 px screen. Tab i should end in the
        // rightmost of the three visible slots, so scrollX = 240·i − 480. For example, tab 9 gives
        // 1680 and tab 3 gives 240, while tabs 0–2 give 0 because the row cannot scroll left of
        // its start.
        for (int i = 9; i >= 0; i--) {
            view(a, "text" + i).performClick();
            settle(a, a);
            assertEquals(NAMES[i], text(a, R.id.title));
            assertEquals(Math.max(0, 240 * i - 480), a.findViewById(R.id.marklist_hsv).getScrollX());
            // Nothing has been added to the custom list (index 0), so that tab shows no rows.
            assertTrue(i == 0 ? rows(a).isEmpty() : rows(a).get(0).startsWith(FIRST[i]));
        }
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // Each drawer button both selects its market and toggles the drawer, which starts closed.
        // So after presses k = 0, 2, 4… the drawer is open and after k = 1, 3… it is closed.
        for (int k = 0; k < 9; k++) {
            view(a, "marketlist_draw_0" + (k + 1)).performClick();
            settle(a, a);
            assertEquals(k % 2 == 0, drawer.isDrawerOpen(a.findViewById(R.id.left_drawer)));
            assertEquals(NAMES[k + 1], text(a, R.id.title));
            assertTrue(rows(a).get(0).startsWith(FIRST[k + 1]));
        }
        // After nine presses the drawer is open, so this press closes it. The drawer is then
        // opened directly, not by a button, and the next drawer button must still leave it closed.
        view(a, "marketlist_draw_01").performClick();
        settle(a, a);
        drawer.openDrawer(a.findViewById(R.id.left_drawer)); // a swipe or the toolbar toggle
        settle(a, a);
        view(a, "marketlist_draw_02").performClick();
        settle(a, a);
        assertFalse(drawer.isDrawerOpen(a.findViewById(R.id.left_drawer)));
    }

    @Test
    public void unreachableQuoteServerLeavesAnEmptyList() throws Exception {
        // Taken down before the activity is built, so the very first fetch fails.
        StubServers.setDown(true);
        Activity a = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        settle(a, a);
        assertTrue(rows(a).isEmpty());
        // Even on failure the spinner must be hidden.
        assertEquals(View.GONE, a.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void marketcodeExtraCustomListTypeAndRecreateChooseTheTab() throws Exception {
        // The marketcode extra selects the tab during setup itself, with no settle needed. This
        // code maps to index 8.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tab_PriceListA.class).putExtra("marketcode", "HBCPRE");
        Activity a = Robolectric.buildActivity(Tab_PriceListA.class, intent).setup().get();
        assertEquals("华中", text(a, R.id.title));
        assertTrue(checked(a, R.id.text8));

        // The tab picked by a click must survive recreate(), both in the title and in the checked
        // button.
        ActivityController<Tab_PriceListA> c = Robolectric.buildActivity(Tab_PriceListA.class).setup();
        c.get().findViewById(R.id.text4).performClick();
        c.recreate();
        assertEquals("南方", text(c.get(), R.id.title));
        assertTrue(checked(c.get(), R.id.text4));

        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        // Home's btn_05 switches MainA's tab host to "market" and opens it on the custom list,
        // index 0.
        main.getLocalActivityManager().getActivity("home").findViewById(R.id.btn_05).performClick();
        assertEquals("market", main.getTabHost().getCurrentTabTag());
        Activity custom = main.getLocalActivityManager().getActivity("market");
        assertEquals("自选", text(custom, R.id.title));
        assertTrue(checked(custom, R.id.text0));
    }

    @Test
    public void adSlotsShowOnlyWhenTheirPrefsAreWritten() throws Exception {
        Activity plain = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        // No ad preferences have been written, so the drawer ad slot is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.draw_ad_t1).getVisibility());

        // Each ad id needs three entries in the ad preferences: "key", "url" and "title" followed
        // by the id. commit() writes synchronously, so the activity built next reads them.
        String zn = "ADVERT_MARKET_ZNYPJY", nav = "ADVERT_MARKET_NAV_T1";
        SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", 0);
        ads.edit().putString("key" + zn, zn).putString("url" + zn, "http://ad.example/zn").putString("title" + zn, "中南活动")
                .putString("key" + nav, nav).putString("url" + nav, "http://ad.example/nav").putString("title" + nav, "导航").commit();
        Activity a = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        // The ZN ad button shows only on tab text2. Clicking it starts an activity whose data is
        // the ad's url, and moving to text3 hides it again.
        a.findViewById(R.id.text2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_ad).getVisibility());
        assertEquals("中南活动", text(a, R.id.btn_ad));
        a.findViewById(R.id.btn_ad).performClick();
        assertEquals("http://ad.example/zn", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.text3).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.btn_ad).getVisibility());
        // The drawer slot takes its title and url from the NAV entries, independent of the tab.
        assertEquals("导航", text(a, R.id.draw_ad_t1));
        a.findViewById(R.id.draw_ad_t1).performClick();
        assertEquals("http://ad.example/nav", shadowOf(a).getNextStartedActivity().getDataString());

        // The url value KG_WIKI makes the drawer ad open M1010_NewsA instead of a url. A new
        // activity is built because the preferences are read when the screen is set up.
        ads.edit().putString("url" + nav, "KG_WIKI").commit();
        Activity wiki = Robolectric.buildActivity(Tab_PriceListA.class).setup().get();
        wiki.findViewById(R.id.draw_ad_t1).performClick();
        assertEquals(M1010_NewsA.class.getName(), shadowOf(wiki).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quoteDetailAddsToAndRemovesFromTheCustomList() throws Exception {
        ActivityController<Tab_PriceListA> c = Robolectric.buildActivity(Tab_PriceListA.class).setup();
        Activity a = c.get();
        settle(a, a);
        ((ListView) a.findViewById(R.id.price_list)).performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), detail.getComponent().getClassName());
        List<String> sent = new ArrayList<>();
        // Reads the 17 extras in a fixed order and compares them as one list. getStringExtra gives
        // null for an extra stored as another type, so every field must be sent as a string.
        for (String key : new String[] {"code", "name", "selected", "ex", "decimal", "last", "open", "high", "low", "lastclose",
                "updown", "updownrate", "time", "p_start", "p_middle", "p_end", "p_draw"}) {
            sent.add(detail.getStringExtra(key));
        }
        assertEquals(Arrays.asList("NJ6001", "齐白石虾图", "NJSCAE", "NJSCAE", "2", "18.62", "18.10", "18.90", "18.00", "18.20",
                "+0.42", "+2.31%", "2026-12-16 15:00:00", "09:30", "11:30", "15:00", "1"), sent);

        // The detail screen is built from the same intent. Each sent value must appear after a
        // full-width colon and before a newline; passing the value as the assertion message names
        // any value that is missing.
        Activity price = Robolectric.buildActivity(PriceFA.class, detail).setup().get();
        for (String value : sent) {
            assertTrue(value, text(price, R.id.price_fields).contains("：" + value + "\n"));
        }
        // Adding flips the button to the delete label. The custom tab, re-read on its click, then
        // holds just this one quote.
        price.findViewById(R.id.price_custom).performClick();
        assertEquals("删除自选", text(price, R.id.price_custom));
        a.findViewById(R.id.text0).performClick();
        settle(a, a);
        assertEquals(NJ_ROWS.subList(0, 1), rows(a));

        // Removing flips the label back. pause().resume() takes the list screen through onResume,
        // after which the custom list must be empty.
        price.findViewById(R.id.price_custom).performClick();
        assertEquals("加入自选", text(price, R.id.price_custom));
        c.pause().resume();
        settle(a, a);
        assertTrue(rows(a).isEmpty());
    }
}
