package com.fx678.finace;

import static com.fx678.finace.NewsColumnsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.fx678.finace.fetch.HttpFetcher;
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

import stubserver.StubServers;

/** News detail (issue 6): the page in the WebView and the favourite menu item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServers.start();
    }

    /** The detail screen for row 1 of xhbj, opened by tapping it. */
    static NewsDetailViewFA detail() throws Exception {
        M1010_NewsA a = open(new Intent());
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
        assertTrue(new HttpFetcher().fetch(url).contains("邮币卡市场成交回顾（第63期）"));
        assertTrue(d.findViewById(R.id.pb).isShown());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        assertFalse(d.findViewById(R.id.pb).isShown());
    }

    @Test
    public void favouriteItemTogglesAndTheFavouritesColumnFollows() throws Exception {
        NewsDetailViewFA d = detail();
        Menu menu = ((Toolbar) d.findViewById(R.id.my_awesome_toolbar)).getMenu();
        assertEquals("收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());
        menu.performIdentifierAction(R.id.m1010_fav, 0);
        assertEquals("取消收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());

        ActivityController<M1010_NewsA> c = Robolectric.buildActivity(M1010_NewsA.class,
                new Intent().putExtra("cid", "NEWS_SHOU_CANG")).setup();
        ListView fav = list(c.get(), 5);
        assertEquals(0, fav.getFooterViewsCount());
        assertEquals(1, rows(fav));
        assertEquals("邮币卡市场成交回顾（第63期）", title(fav, 0));

        menu.performIdentifierAction(R.id.m1010_fav, 0);
        assertEquals("收藏", menu.findItem(R.id.m1010_fav).getTitle().toString());
        c.pause().resume();
        assertEquals(0, rows(fav));
    }
}
