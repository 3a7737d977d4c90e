package com.fx678.finace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.htyoubt.finance.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/** News columns (issue 6) against the stub column API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsColumnsTest {
    static final int RED = -65536, GRAY = -10395295;

    @BeforeClass
    public static void server() throws Exception {
        StubServers.start();
    }

    @After
    public void up() {
        StubServers.setDown(false);
    }

    /** Idles and draws the window (the pager lays out and scrolls while drawn) until cond holds. */
    static void await(Activity a, BooleanSupplier cond) throws InterruptedException {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300 && !holds(cond); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        assertTrue(cond.getAsBoolean());
    }

    static boolean holds(BooleanSupplier cond) {
        try {
            return cond.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    static ListView list(M1010_NewsA a, int page) {
        return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.m1010_pager + ":" + page)
                .getView().findViewById(R.id.newslistview);
    }

    static int rows(ListView l) {
        return l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    static String foot(ListView l) {
        return ((TextView) l.getAdapter().getView(rows(l), null, l).findViewById(R.id.newsmore)).getText().toString();
    }

    static String title(ListView l, int row) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.newsHead)).getText().toString();
    }

    static View pb(Activity a) {
        return a.findViewById(R.id.m1010_pb);
    }

    static M1010_NewsA open(Intent i) throws InterruptedException {
        M1010_NewsA a = Robolectric.buildActivity(M1010_NewsA.class, i).setup().get();
        int page = ((ViewPager) a.findViewById(R.id.m1010_pager)).getCurrentItem();
        await(a, () -> !"".equals(foot(list(a, page))));
        return a;
    }

    static String tabText(ViewGroup strip, int i) {
        return ((TextView) strip.getChildAt(i).findViewWithTag("tvintab")).getText().toString();
    }

    static int tabColor(ViewGroup strip, int i) {
        return ((TextView) strip.getChildAt(i).findViewWithTag("tvintab")).getCurrentTextColor();
    }

    @Test
    public void mainNewsTabShowsColumnTabsAndPages() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        MainA.showNewsTab();
        M1010_NewsA news = (M1010_NewsA) main.getLocalActivityManager().getActivity("news");
        // hosted activities draw through the TabActivity's window
        ViewPager pager = (ViewPager) news.findViewById(R.id.m1010_pager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.m1010_tabs)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        assertEquals("行业播报", tabText(strip, 0));
        assertEquals("我的收藏", tabText(strip, 5));
        assertEquals(0, pager.getCurrentItem());
        await(main, () -> "更多...".equals(foot(list(news, 0))));
        assertEquals(30, rows(list(news, 0)));
        assertEquals("文交所行业周报（第64期）", title(list(news, 0), 0));
        assertEquals(View.GONE, pb(news).getVisibility());
        assertEquals(RED, tabColor(strip, 0));
        assertEquals(GRAY, tabColor(strip, 1));

        strip.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        await(main, () -> tabColor(strip, 3) == RED && tabColor(strip, 0) == GRAY && !"".equals(foot(list(news, 3))));
        assertEquals("春拍预展开幕（第33期）", title(list(news, 3), 0));
        // the row scrolls so that the selected tab sits in the middle
        View tab3 = strip.getChildAt(3);
        await(main, () -> news.findViewById(R.id.m1010_tabs).getScrollX() == tab3.getLeft() - (news.findViewById(R.id.m1010_tabs).getWidth() - tab3.getWidth()) / 2);

        // a drag draws the strip mid-scroll (the width listener is called)
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(-200);
        await(main, () -> tabColor(strip, 3) == RED);
        pager.endFakeDrag();

        MainA.showWsggTab();
        M1010_NewsA wsgg = (M1010_NewsA) main.getLocalActivityManager().getActivity("wsgg");
        assertEquals(4, ((ViewPager) wsgg.findViewById(R.id.m1010_pager)).getCurrentItem());
        await(main, () -> "更多...".equals(foot(list(wsgg, 4))));
        assertEquals("交易所休市公告（第61期）", title(list(wsgg, 4), 0));
    }

    @Test
    public void footerPagesAfterLastIdUntilAllLoadedAndRefreshReloads() throws Exception {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("home");
        home.findViewById(R.id.btn_09).performClick();
        Intent pmdt = shadowOf(home).getNextStartedActivity();
        assertEquals("pmdt", pmdt.getStringExtra("cid"));
        M1010_NewsA a = open(pmdt);
        ListView l = list(a, 3);
        assertEquals("更多...", foot(l));
        assertEquals(30, rows(l));
        assertEquals(View.VISIBLE, l.getAdapter().getView(0, null, l).findViewById(R.id.newsImage).getVisibility());
        assertEquals(View.GONE, l.getAdapter().getView(1, null, l).findViewById(R.id.newsImage).getVisibility());

        l.performItemClick(null, 30, 30);
        assertEquals(View.VISIBLE, pb(a).getVisibility());
        await(a, () -> rows(l) == 33);
        assertEquals(View.GONE, pb(a).getVisibility());
        System.out.println(StubServers.requests());
        assertTrue(StubServers.requests().stream().anyMatch(r -> r.contains("type=pmdt&nid=14004")));
        assertEquals("已全部加载完!", foot(l));
        assertEquals("春拍预展开幕（第3期）", title(l, 30));
        int asked = StubServers.requests().size();
        l.performItemClick(null, 33, 33);
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        assertEquals(asked, StubServers.requests().size());

        ((SwipeRefreshLayout.OnRefreshListener) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.newslistview) == l).findFirst().get()).onRefresh();
        await(a, () -> rows(l) == 30);
        assertEquals("更多...", foot(l));
    }

    @Test
    public void noServerAndServerErrorShowInFooter() throws Exception {
        StubServers.setDown(true);
        M1010_NewsA a = open(new Intent().putExtra("cid", "fxdt"));
        assertEquals("（●—●）您的网络环境比较差...", foot(list(a, 1)));
        assertEquals(0, rows(list(a, 1)));
        StubServers.setDown(false);

        com.fx678.finace.m1010.news.NewsListFragment f = new com.fx678.finace.m1010.news.NewsListFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("news_column", "nosuch");
        f.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView l = (ListView) f.getView().findViewById(R.id.newslistview);
        await(a, () -> !"".equals(foot(l)));
        assertEquals("栏目不存在：nosuch", foot(l));
    }

    @Test
    public void tappedRowIsDimmedAndOpensItsDetail() throws Exception {
        M1010_NewsA a = open(new Intent());
        ListView l = list(a, 0);
        int dark = a.getResources().getColor(R.color.text_color_dark), sub = a.getResources().getColor(R.color.text_color_dark_sub);
        TextView row2 = (TextView) l.getAdapter().getView(2, null, l).findViewById(R.id.newsHead);
        assertEquals(dark, row2.getCurrentTextColor());
        l.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("11062", detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("xhbj", detail.getStringArrayListExtra("newsData_columns").get(0));
        assertEquals(sub, ((TextView) l.getAdapter().getView(2, null, l).findViewById(R.id.newsHead)).getCurrentTextColor());
        assertEquals(dark, ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.newsHead)).getCurrentTextColor());

        M1010_NewsA again = open(new Intent());
        ListView l2 = list(again, 0);
        assertEquals(sub, ((TextView) l2.getAdapter().getView(2, null, l2).findViewById(R.id.newsHead)).getCurrentTextColor());
    }
}
