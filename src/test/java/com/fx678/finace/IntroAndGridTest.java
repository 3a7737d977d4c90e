/*
 * Robolectric tests that start MainA fresh before each test, against stub servers, and check its
 * hosted tabs, options menu, back handling, the first-launch intro, each home grid button and the
 * hidden info toast. The fields c and main hold the activity built in start(), and the grid
 * helpers below read and tap through them. Because the intro is started on a first launch, several
 * tests call next() once at the start to consume that intro intent before checking the intent they
 * expect.
 */
package com.fx678.finace;

import static com.fx678.finace.HomeTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fx678.finace.a1000.ui.A1000IntroductionFA;
import com.fx678.finace.activitys.*;
import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.m1010.ui.M1010_NewsA;
import com.fx678.finace.m1011.ui.*;
import com.htyoubt.finance.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import stubserver.StubServers;

/** MainA's tabs, the intro and the home grid, run from MainA against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class IntroAndGridTest {
	ActivityController<MainA> c;
	MainA main;

	@Before
	public void start() throws Exception {
		StubServers.start();
		// listType is static, so it is cleared before each build; otherwise a value left by an
		// earlier test could decide which list the market tab shows.
		Tab_PriceListA.listType = null;
		c = Robolectric.buildActivity(MainA.class).setup();
		main = c.get();
	}

	/**
	 * Maps the news pager's current page index to the matching entry of the columns string array,
	 * so a result of "wsgg" means the pager stands on the page whose array entry is wsgg.
	 */
	static String column(Activity news) {
		ViewPager pager = (ViewPager) news.findViewById(R.id.m1010_pager);
		return news.getResources().getStringArray(R.array.m1010_columns)[pager.getCurrentItem()];
	}

	@Test
	public void tabsAreHostedAndSwitchAndTheServiceStarts() {
		// setup() of MainA must already have asked to start the live service, and this reads that
		// start request.
		assertEquals(M1005LiveS.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(main.getCurrentActivity() instanceof Tab_HomeA);
		MainA.showMarketTab();
		assertTrue(main.getCurrentActivity() instanceof Tab_PriceListA);
		MainA.showNewsTab();
		// The news and wsgg tabs host the same news screen, and each opens on a different column
		// page.
		assertEquals("xhbj", column(main.getCurrentActivity()));
		MainA.showWsggTab();
		assertEquals("wsgg", column(main.getCurrentActivity()));
	}

	@Test
	public void optionsMenuOpensAbout() {
		next();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.getItem(0));
		assertEquals(AboutA.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void backInAHostedTabFinishesMain() {
		// Back is pressed on the hosted child, not on MainA, and must still finish the host.
		main.getCurrentActivity().onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void introOnFirstLaunchOnlyAndItsLastButtonEndsIt() {
		Intent intro = next();
		assertEquals(A1000IntroductionFA.class.getName(), intro.getComponent().getClassName());
		assertNotNull(intro.getStringExtra("come4"));
		// A second MainA on the same application must not start the intro again, so no further
		// activity intent is queued.
		Robolectric.buildActivity(MainA.class).setup();
		assertNull(next());
		FragmentActivity a = Robolectric.buildActivity(A1000IntroductionFA.class, intro).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.a1000vPager);
		int n = pager.getAdapter().getCount();
		assertTrue(n > 1);
		View page = null;
		for (int i = 0; i < n; i++) {
			pager.setCurrentItem(i);
			// Idling lets the pager attach the fragment for page i before it is looked up by the
			// pager's "android:switcher:<pager id>:<position>" tag.
			ShadowLooper.idleMainLooper();
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.a1000vPager + ":" + i);
			page = f.getView();
			assertNotNull(page.getBackground());
			// The start button is visible on the last page only; for n = 3, pages 0 and 1 must
			// hide it and page 2 must show it.
			assertEquals(i == n - 1, page.findViewById(R.id.intro_start).getVisibility() == View.VISIBLE);
		}
		// After the loop, page holds the last page's view, the only one whose start button is
		// visible.
		page.findViewById(R.id.intro_start).performClick();
		assertTrue(a.isFinishing());
		assertNull(next());
		assertFalse(main.isFinishing());
	}

	View grid() {
		// Row 0 of the home list holds the button grid; the list and row lookups come from
		// HomeTest.
		return HomeTest.row(HomeTest.list(c), 0);
	}

	Activity tap(int id) {
		// An earlier tap may have switched MainA to another tab, so each tap first returns to home
		// and then looks the grid up again.
		main.getTabHost().setCurrentTabByTag("home");
		grid().findViewById(id).performClick();
		return main.getCurrentActivity();
	}

	@Test
	public void eachGridButtonDoesItsJob() {
		next();
		assertTrue(tap(R.id.btn_01) instanceof Tab_PriceListA);
		Activity market = tap(R.id.btn_05);
		assertTrue(((android.widget.RadioButton) market.findViewById(R.id.text0)).isChecked());
		Fragment list = ((FragmentActivity) market).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertEquals("custom", list.getArguments().getString("controller"));
		tap(R.id.btn_02);
		assertEquals("news", main.getTabHost().getCurrentTabTag());
		assertEquals("wsgg", column(tap(R.id.btn_08)));
		// These four buttons start a separate news activity whose cid extra names the column, and
		// building that activity from the same intent must open on that column's page.
		int[] ids = { R.id.btn_03, R.id.btn_06, R.id.btn_07, R.id.btn_09 };
		String[] cols = { "xhbj", "fxdt", "scbk", "pmdt" };
		for (int i = 0; i < 4; i++) {
			tap(ids[i]);
			Intent news = next();
			assertEquals(cols[i], news.getStringExtra("cid"));
			assertEquals(cols[i], column(Robolectric.buildActivity(M1010_NewsA.class, news).setup().get()));
		}
		tap(R.id.btn_04);
		assertEquals(WenMarketA.class.getName(), next().getComponent().getClassName());
		tap(R.id.btn_10);
		assertEquals(HelpA.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void tenTapsOnSecretShowTheInfoToastNineDoNot() throws Exception {
		View secret = grid().findViewById(R.id.secret);
		// Nine taps must not be enough; the tenth produces the toast, which must carry the package
		// name, version name, version code and the app key meta-data value.
		for (int i = 0; i < 9; i++) secret.performClick();
		assertNull(ShadowToast.getLatestToast());
		secret.performClick();
		String toast = ShadowToast.getTextOfLatestToast(), pkg = main.getPackageName();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertTrue(toast, toast.contains("包名：" + pkg) && toast.contains("版本名称：" + pm.getPackageInfo(pkg, 0).versionName)
				&& toast.contains("版本代码：" + pm.getPackageInfo(pkg, 0).versionCode)
				&& toast.contains("友盟：" + pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY")));
	}
}
