/*
 * Robolectric tests for the home feed. MainA is built, its home tab loads the news list from the
 * stub server, and the tests read list rows through the adapter. waitFor polls the main looper
 * until a condition holds, and load waits for a new list.php request and an idle AsyncTask pool.
 * Other tests cover a failing server, notice and ad links that open WebView_baseA, and the parser
 * and NewsItem rules.
 */
package com.fx678.finace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.fx678.finace.a1001.model.NewsItem;
import com.fx678.finace.activitys.MainA;
import com.fx678.finace.activitys.WebView_baseA;
import com.fx678.finace.data.FreshNew;
import com.fx678.finace.fetch.NewsParser;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.htyoubt.finance.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/** The home news feed in Tab_HomeA, run from MainA against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void stubs() throws Exception {
		StubServers.start();
	}

	/**
	 * Each test ends with the stub server up again, so a test that fails while the server is down
	 * does not break the next one.
	 */
	@After
	public void up() {
		StubServers.setDown(false);
	}

	/**
	 * Polls at most 500 times, 20 ms apart, which is roughly ten seconds, and runs the main looper
	 * on each pass. The final assert fails the test if the condition never became true.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Pops the most recent activity intent started through the application, or returns null when
	 * there is none.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the home list's next load (onResume) and waits until its task is done. */
	static void load(ActivityController<MainA> main) throws InterruptedException {
		// The request count taken before the load lets the wait tell a new request apart from
		// earlier ones.
		long asked = StubServers.requests().stream().filter(r -> r.contains("list.php")).count();
		// The first call runs the full setup, which creates the home tab; later calls pause and
		// resume, which starts another load.
		if (main.get().getLocalActivityManager().getActivity("home") == null) main.setup(); else main.pause().resume();
		// Waiting only for the request could read the list before the task's result is applied, so
		// the count of active AsyncTasks must also be zero.
		waitFor(() -> StubServers.requests().stream().filter(r -> r.contains("list.php")).count() > asked
				&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(ActivityController<MainA> main) {
		return (ListView) main.get().getLocalActivityManager().getActivity("home").findViewById(R.id.listview);
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View row, int id) {
		return String.valueOf(((TextView) row.findViewById(id)).getText());
	}

	@Test
	public void feedShowsFiveTopNewsAndOpensTheDetail() throws Exception {
		ActivityController<MainA> main = Robolectric.buildActivity(MainA.class);
		load(main);
		String url = StubServers.requests().stream().filter(r -> r.contains("list.php")).reduce((x, y) -> y).get();
		assertTrue(url, url.startsWith("http://api.example/news/list.php?s=YOUR_SOURCE_ID&cid=newst1&last=0&time="));
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(url.replaceAll(".*time=(\\d+).*", "$1"))) < 30);
		ListView list = list(main);
		// header, spacer, 2 notices, top news header, 7 top news + end, 3 items, 2 = 16 rows
		assertEquals(16, list.getAdapter().getCount());
		assertEquals("交易所发布风险提示", text(row(list, 9), R.id.title)); // the fifth
		// Top news start at row 5, so row 9 is the fifth, and row 10 has no top news layout.
		assertNull(row(list, 10).findViewById(R.id.layout_topnews));
		View first = row(list, 5);
		assertEquals("文化产权交易市场年终盘点", text(first, R.id.title));
		// The time is shown in local time in this pattern, so the expected text is formatted the
		// same way instead of being fixed.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1765933200000L)), text(first, R.id.public_date));
		ImageView img = (ImageView) first.findViewById(R.id.img);
		shadowOf(Looper.getMainLooper()).idle(); // Glide starts on the fragment's onStart
		// Until the load finishes, the image holds a GradientDrawable placeholder. The wait then
		// expects the real image, which is requested with the _160-120.jpg suffix.
		assertTrue(img.getDrawable() instanceof GradientDrawable);
		waitFor(() -> img.getDrawable() != null && !(img.getDrawable() instanceof GradientDrawable));
		assertTrue(StubServers.requests().contains("http://img.api.example/pic/tt1001_160-120.jpg"));

		first.findViewById(R.id.layout_topnews).performClick();
		Intent detail = next();
		assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
		assertEquals("tt1001", detail.getStringArrayListExtra("newsData_ids").get(0));
		// The id list and the column travel as separate extras, and the detail screen is then
		// built from this same intent.
		assertEquals("NEWS_TOU_TIAO", detail.getStringExtra("news_column"));
		WebView web = (WebView) Robolectric.buildActivity(NewsDetailViewFA.class, detail).setup().get().findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("tt1001"));
	}

	@Test
	public void failedFetchOrBadStatusLeavesTheList() throws Exception {
		// With the server down, the list keeps only two rows, and tapping the notice starts
		// nothing.
		StubServers.setDown(true);
		ActivityController<MainA> main = Robolectric.buildActivity(MainA.class);
		load(main);
		assertEquals(2, list(main).getAdapter().getCount());
		// Discards any intent left over from startup, so the null check below concerns only the
		// notice tap.
		next();
		row(list(main), 0).findViewById(R.id.notice_title).performClick();
		assertNull(next());
		StubServers.setDown(false);
		load(main);
		assertEquals(16, list(main).getAdapter().getCount());
		File dir = Files.createTempDirectory("home").toFile();
		Files.write(new File(dir, "home.json").toPath(), "{}".getBytes());
		// Pointing stub.data at a folder whose home.json is an empty object changes the server's
		// answer. The list must still keep its 16 rows and its first top news.
		System.setProperty("stub.data", dir.getPath());
		try {
			load(main); // status "2": no such column
		} finally {
			System.clearProperty("stub.data");
		}
		assertEquals(16, list(main).getAdapter().getCount());
		assertEquals("文化产权交易市场年终盘点", text(row(list(main), 5), R.id.title));
		// A failed fetch after a good one also leaves the earlier rows in place.
		StubServers.setDown(true);
		load(main);
		assertEquals(16, list(main).getAdapter().getCount());
	}

	static void assertOpens(View v, String url, String title) {
		v.performClick();
		Intent web = next();
		assertEquals(WebView_baseA.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("web_url"));
		assertEquals(title, web.getStringExtra("web_title"));
		WebView view = (WebView) Robolectric.buildActivity(WebView_baseA.class, web).setup().get().findViewById(R.id.webview);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void noticeOpensTheFirstNoticePage() throws Exception {
		ActivityController<MainA> main = Robolectric.buildActivity(MainA.class);
		load(main);
		assertOpens(row(list(main), 0).findViewById(R.id.notice_title), "http://api.example/news/notice/201612.html", "公告");
	}

	@Test
	public void adSlotsShowTheirTitleAndOpenTheirUrl() throws Exception {
		// Each ad slot needs key, url and title entries in the ad prefs before MainA starts. T1
		// appears in the header's vf view, T2 in the top news header, and T3 in the reminder.
		android.content.SharedPreferences.Editor ads = RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", 0).edit();
		for (String slot : new String[] { "T1", "T2", "T3" }) {
			ads.putString("keyADVERT_HOME_" + slot, "ADVERT_HOME_" + slot).putString("urlADVERT_HOME_" + slot, "http://ad.example/" + slot)
					.putString("titleADVERT_HOME_" + slot, "ad " + slot);
		}
		ads.commit();
		ActivityController<MainA> main = Robolectric.buildActivity(MainA.class);
		load(main);
		View header = row(list(main), 0), topHeader = row(list(main), 4);
		assertEquals("ad T2", text(topHeader, R.id.ad_topnews));
		assertOpens(topHeader.findViewById(R.id.ad_topnews), "http://ad.example/T2", "ad T2");
		assertEquals("ad T1", text(header, R.id.vf));
		assertOpens(header.findViewById(R.id.vf), "http://ad.example/T1", "ad T1");
		assertEquals("ad T3", text(header, R.id.ad_remind));
		assertOpens(header.findViewById(R.id.ad_remind), "http://ad.example/T3", "ad T3");
	}

	@Test
	public void parserReadsListAndFlashNewsAndRefusesBadText() {
		NewsParser parser = new NewsParser();
		// Empty text, HTML and a JSON array must each throw a RuntimeException.
		for (String bad : new String[] { "", "<html>error</html>", "[1,2]" }) {
			try {
				parser.parseNewsResponse(bad);
				fail(bad);
			} catch (RuntimeException expected) {
			}
		}
		assertTrue(parser.parseNewsResponse("{\"status\":\"0\"}").getTopNews().isEmpty());
		FreshNew n = parser.parseNews("{\"newsid\":\"k1\",\"newstitle\":\"t\",\"publishtime\":\"09:30\",\"importantlevel\":2}");
		assertEquals("k1 t 09:30 2", n.getNewsid() + " " + n.getNewstitle() + " " + n.getPublishtime() + " " + n.getImportantlevel());
		for (String notNews : new String[] {"oops", "{}"}) {
			try {
				parser.parseNews(notNews);
				fail(notNews);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void newsItemTimeAndImageRules() {
		NewsItem item = new NewsItem();
		// A numeric time is read as seconds since the epoch and formatted in local time, while
		// other text is returned unchanged.
		item.setTime("1400000000");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1400000000000L)), item.getTime());
		item.setTime("2016-12-16 09:30");
		assertEquals("2016-12-16 09:30", item.getTime());
		// Images are trimmed and given the _160-120.jpg suffix, while an empty image stays empty.
		item.setImage(" p/a ");
		assertEquals("p/a_160-120.jpg", item.getImage());
		item.setImage("");
		assertEquals("", item.getImage());
	}
}
