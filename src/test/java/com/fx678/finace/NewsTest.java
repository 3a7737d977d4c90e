/*
 * Tests the news columns and the detail screen against the stub column API and its detail pages,
 * run at a fixed phone-sized screen configuration. The static helpers reach a column's ListView
 * through the pager's fragment tags and read rows and the footer by building fresh row views from
 * the adapter. Loading runs asynchronously, so await() keeps idling the main looper and drawing
 * the window until a condition holds or the test fails. The tests cover tab selection and swiping,
 * paging through the footer, error footers, read-state dimming, the detail page's progress bar,
 * and favourites.
 */
package com.fx678.finace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.fetch.HttpFetcher;
import com.fx678.finace.m1010.news.NewsListFragment;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.htyoubt.finance.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/** News columns and detail against the stub column API and detail pages (news.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest {
    /**
     * Text colours of the selected and unselected column tabs as packed ARGB ints: RED is
     * 0xFFFF0000 and GRAY is 0xFF616161.
     */
    static final int RED = -65536, GRAY = -10395295;

    @BeforeClass
    public static void server() throws Exception {
        // The stub servers are started once for the whole class.
        StubServers.start();
    }

    /** Idles and draws the window (the pager lays out and scrolls) until cond holds. */
    static void await(Activity a, BooleanSupplier cond) throws InterruptedException {
        View decor = a.getWindow().getDecorView();
        // The canvas matches the decor view's current size, so each draw below runs the real
        // layout and scroll drawing of the pager and the tab strip.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop polls at most 1000 times, and each round sleeps 10 ms and idles up to 20 ms, so
        // a condition that never holds fails after roughly 30 seconds.
        for (int i = 0; i < 1000; i++) {
            try {
                // A condition that throws, for example because a page's fragment or view does not
                // exist yet, counts as not yet true.
                if (cond.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
            }
            // The sleep gives background loading threads time to post their results before the
            // looper is idled to deliver them.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        fail();
    }

    static ListView list(M1010_NewsA a, int page) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // and this finds the list inside page number page.
        return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m1010_pager + ":" + page)
                .getView().findViewById(R.id.newslistview);
    }

    static int rows(ListView l) {
        // The adapter's count includes footer views, so they are subtracted to leave only news
        // rows; 30 rows plus one footer gives 31 - 1 = 30.
        return l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    static View cell(ListView l, int row, int id) {
        // A fresh row view is built from the adapter with no recycled view, so it reflects the
        // current data even when that row is off screen.
        return l.getAdapter().getView(row, null, l).findViewById(id);
    }

    static String foot(ListView l) {
        // The position just past the last news row is the first footer, the row that shows the
        // "more", loading or error text.
        return ((TextView) cell(l, rows(l), R.id.newsmore)).getText().toString();
    }

    static String title(ListView l, int row) {
        return ((TextView) cell(l, row, R.id.newsHead)).getText().toString();
    }

    static int color(ListView l, int row) {
        return ((TextView) cell(l, row, R.id.newsHead)).getCurrentTextColor();
    }

    static M1010_NewsA open(Intent i, int page) throws InterruptedException {
        M1010_NewsA a = Robolectric.buildActivity(M1010_NewsA.class, i).setup().get();
        // A non-empty footer means the first load of that page has finished, whether it succeeded
        // or failed.
        await(a, () -> !"".equals(foot(list(a, page))));
        return a;
    }

    static TextView tab(ViewGroup strip, int i) {
        // Each child of the tab strip holds its title text view under the tag "tvintab".
        return (TextView) strip.getChildAt(i).findViewWithTag("tvintab");
    }

    @Test
    public void mainNewsTabShowsColumnTabsAndPages() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        MainA.showNewsTab();
        M1010_NewsA news = (M1010_NewsA) main.getLocalActivityManager().getActivity("news");
        ViewPager pager = (ViewPager) news.findViewById(R.id.m1010_pager);
        // The strip that holds one child per column is the first child of the tabs container.
        ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.m1010_tabs)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        assertEquals("行业播报", tab(strip, 0).getText().toString());
        assertEquals("我的收藏", tab(strip, 5).getText().toString());
        await(main, () -> "更多...".equals(foot(list(news, 0))));
        assertEquals(30, rows(list(news, 0)));
        assertEquals("文交所行业周报（第64期）", title(list(news, 0), 0));
        assertEquals(RED, tab(strip, 0).getCurrentTextColor());
        assertEquals(GRAY, tab(strip, 1).getCurrentTextColor());

        // Clicking tab 3 moves the pager at once, but the tab colours and that page's list only
        // update after idling and drawing.
        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        await(main, () -> tab(strip, 3).getCurrentTextColor() == RED && tab(strip, 0).getCurrentTextColor() == GRAY
                && "春拍预展开幕（第33期）".equals(title(list(news, 3), 0)));
        // a swipe pages on: the strip draws mid-scroll (width listener) and then selects tab 4
        assertTrue(pager.beginFakeDrag());
        // A negative drag of 500 pixels pulls content to the left, which advances the pager from
        // page 3 to page 4.
        pager.fakeDragBy(-500);
        pager.endFakeDrag();
        await(main, () -> pager.getCurrentItem() == 4 && tab(strip, 4).getCurrentTextColor() == RED
                && tab(strip, 3).getCurrentTextColor() == GRAY);

        MainA.showWsggTab();
        M1010_NewsA wsgg = (M1010_NewsA) main.getLocalActivityManager().getActivity("wsgg");
        // The wsgg tab is its own news activity and opens on column page 4.
        assertEquals(4, ((ViewPager) wsgg.findViewById(R.id.m1010_pager)).getCurrentItem());
        await(main, () -> "交易所休市公告（第61期）".equals(title(list(wsgg, 4), 0)));
    }

    @Test
    public void footerPagesAfterLastIdUntilAllLoadedAndRefreshReloads() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("home");
        // Grid button btn_09 starts the news activity for column pmdt, which sits on page 3.
        home.findViewById(R.id.btn_09).performClick();
        M1010_NewsA a = open(shadowOf(home).getNextStartedActivity(), 3);
        ListView l = list(a, 3);
        assertEquals("更多...", foot(l));
        // Row 0 of this column shows an image and row 1 does not.
        assertEquals(View.VISIBLE, cell(l, 0, R.id.newsImage).getVisibility());
        assertEquals(View.GONE, cell(l, 1, R.id.newsImage).getVisibility());

        // With 30 rows, position 30 is the footer, and clicking it loads the next page while the
        // progress bar shows.
        l.performItemClick(null, 30, 30);
        assertEquals(View.VISIBLE, a.findViewById(R.id.m1010_pb).getVisibility());
        await(a, () -> rows(l) == 33);
        assertEquals(View.GONE, a.findViewById(R.id.m1010_pb).getVisibility());
        // The follow-up request must ask for column pmdt and pass nid=14004.
        assertTrue(StubServers.requests().stream().anyMatch(r -> r.contains("type=pmdt&nid=14004")));
        // The second page adds only 3 rows (30 to 33), after which the footer reports that
        // everything is loaded.
        assertEquals("已全部加载完!", foot(l));
        assertEquals("春拍预展开幕（第3期）", title(l, 30));
        long asked = StubServers.requests().stream().filter(r -> r.contains("column.php")).count();
        // A click on the footer once all is loaded must send no further column request; the 200 ms
        // sleep gives a stray request time to reach the server.
        l.performItemClick(null, 33, 33);
        Thread.sleep(200);
        assertEquals(asked, StubServers.requests().stream().filter(r -> r.contains("column.php")).count());

        ((NewsListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m1010_pager + ":3")).onRefresh();
        await(a, () -> rows(l) == 30 && "更多...".equals(foot(l)));
    }

    @Test
    public void noServerAndServerErrorShowInFooter() throws Exception {
        // The finally block brings the server back even if open() fails, so later tests still
        // reach it.
        StubServers.setDown(true);
        M1010_NewsA a;
        try {
            a = open(new Intent().putExtra("cid", "fxdt"), 1);
        } finally {
            StubServers.setDown(false);
        }
        // A failed connection leaves the list empty and puts the network error text in the footer.
        assertEquals("（●—●）您的网络环境比较差...", foot(list(a, 1)));
        assertEquals(0, rows(list(a, 1)));

        // A list fragment for the unknown column "nosuch" is added directly, so the server's
        // column error reaches its footer.
        NewsListFragment f = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("news_column", "nosuch");
        f.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView l = (ListView) f.getView().findViewById(R.id.newslistview);
        await(a, () -> "栏目不存在：nosuch".equals(foot(l)));
    }

    @Test
    public void tappedRowIsDimmedAndOpensItsDetail() throws Exception {
        // An intent with no cid opens on page 0, column xhbj.
        M1010_NewsA a = open(new Intent(), 0);
        ListView l = list(a, 0);
        int dark = a.getResources().getColor(R.color.text_color_dark), sub = a.getResources().getColor(R.color.text_color_dark_sub);
        assertEquals(dark, color(l, 2));
        // Row 2 is item 11062, and tapping it must start the detail screen with that one id and
        // column and switch the row to the dimmer read colour.
        l.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("[11062]", detail.getStringArrayListExtra("newsData_ids").toString());
        assertEquals("[xhbj]", detail.getStringArrayListExtra("newsData_columns").toString());
        assertEquals(sub, color(l, 2));
        // A new news activity still shows row 2 dimmed, so the read state outlives the activity
        // that recorded it.
        ListView again = list(open(new Intent(), 0), 0);
        assertEquals(sub, color(again, 2));
    }

    /** The detail screen opened by tapping row 1 of xhbj. */
    static NewsDetailViewFA detail() throws Exception {
        M1010_NewsA a = open(new Intent(), 0);
        // Tapping row 1 starts the detail for the next item id, and the detail activity is built
        // from that started intent.
        list(a, 0).performItemClick(null, 1, 1);
        NewsDetailViewFA d = Robolectric.buildActivity(NewsDetailViewFA.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return d;
    }

    @Test
    public void detailLoadsTheItemPageAndHidesProgressWhenFinished() throws Exception {
        NewsDetailViewFA d = detail();
        WebView web = (WebView) d.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://api.news-portal.example/news/detail/xhbj/11063.html", url);
        // The loaded URL is fetched again straight from the stub to confirm that it serves the
        // page for this item.
        assertTrue(new HttpFetcher().fetch(url).contains("邮币卡市场成交回顾（第63期）"));
        assertTrue(d.findViewById(R.id.pb).isShown());
        // Finishing the page is simulated through the registered WebViewClient, and only then must
        // the progress bar hide.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        assertFalse(d.findViewById(R.id.pb).isShown());
    }

    @Test
    public void favouriteItemTogglesAndTheFavouritesColumnFollows() throws Exception {
        NewsDetailViewFA d = detail();
        Menu menu = ((Toolbar) d.findViewById(R.id.my_awesome_toolbar)).getMenu();
        assertEquals("收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());
        // Each action on the favourite item toggles its title between favourite and unfavourite.
        menu.performIdentifierAction(R.id.m1010_fav, 0);
        assertEquals("取消收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());
        d.invalidateOptionsMenu(); // a new menu reads the state from the favourites
        ShadowLooper.idleMainLooper();
        assertEquals("取消收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());

        ActivityController<M1010_NewsA> c = Robolectric.buildActivity(M1010_NewsA.class,
                new Intent().putExtra("cid", "NEWS_SHOU_CANG")).setup();
        // The favourites column is page 5; it has no footer and must list exactly the one item
        // just favourited.
        ListView fav = list(c.get(), 5);
        assertEquals(0, fav.getFooterViewsCount());
        assertEquals("邮币卡市场成交回顾（第63期）", title(fav, 0));
        assertEquals(1, rows(fav));

        menu.performIdentifierAction(R.id.m1010_fav, 0);
        assertEquals("收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());
        // A pause and resume makes the favourites list reload, and after the item is unfavourited
        // it has 0 rows.
        c.pause().resume();
        assertEquals(0, rows(fav));
    }
}
