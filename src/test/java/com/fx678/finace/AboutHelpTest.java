/*
 * Robolectric tests for the About and Help screens, run against stub servers. They click views and
 * menu items, then check the displayed texts, started intents, toasts, dialogs and the requests
 * the stub server recorded. The update check is tested in three cases: a newer version offered in
 * a dialog, the same version answered by a toast, and no network answered by a toast without a
 * request.
 */
package com.fx678.finace;

import static com.fx678.finace.HomeTest.waitFor;
import static com.fx678.finace.WenMarketTest.mainA;
import static com.fx678.finace.WenMarketTest.tapOnHome;
import static com.fx678.finace.WenMarketTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import com.fx678.finace.m1011.ui.AboutA;
import com.fx678.finace.m1011.ui.HelpA;
import com.htyoubt.finance.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /**
     * Pops the most recent intent this activity started, so repeated calls walk back through
     * earlier starts.
     */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void aboutFromMainMenuShowsInfoAndOffersNewerVersion() throws Exception {
        assertTrue(mainA().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, Menu.FIRST, 0));
        // The menu starts AboutA through the application, so the intent is taken from the
        // application's shadow and used to build the screen.
        AboutA a = start(AboutA.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("示例资讯  版权所有|示例资讯网 www.news-portal.example|示例金属网 www.metals-portal.example|V1.0.1|",
                texts(a.getWindow().getDecorView(), R.id.directions1, R.id.directions2, R.id.directions3, R.id.app_version));
        tap(a, R.id.about_05);
        // The dialog appears only after the upgrade answer arrives, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(StubServers.requests().contains("http://m.news-portal.example/Upgrade.aspx?ver=HTYOUBT_ANDROID_V1.0.1"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work of the positive button finishes before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://m.news-portal.example/download/htyoubt_android_1.0.2.apk", started(a).getDataString());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateGivesLatestToastForSameVersionAndAsksNothingOffline() throws Exception {
        AboutA a = start(AboutA.class, null);
        // A temporary stub.data directory makes the stub server answer the upgrade check with
        // 1.0.1, the same version the app has.
        Path dir = Files.createTempDirectory("upgrade");
        Files.write(dir.resolve("upgrade.json"), "{\"HTYOUBT_ANDROID\":{\"version\":\"1.0.1\"}}".getBytes());
        String data = System.setProperty("stub.data", dir.toString());
        try {
            tap(a, R.id.about_05);
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Restores the previous stub.data, or the stubs/data default when none was set, so
            // later tests get the normal answers.
            System.setProperty("stub.data", data == null ? "stubs/data" : data);
        }
        // With no active network, the second tap must show a toast and add no upgrade request; the
        // count taken before the tap proves the second part.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long asked = StubServers.requests().stream().filter(r -> r.contains("Upgrade.aspx")).count();
        tap(a, R.id.about_05);
        assertEquals("无法更新,请检查网络连接|" + asked, ShadowToast.getTextOfLatestToast() + "|"
                + StubServers.requests().stream().filter(r -> r.contains("Upgrade.aspx")).count());
    }

    @Test
    public void secretShowsInfoOnTenthTap() {
        AboutA a = start(AboutA.class, null);
        // Nine taps must show no toast, and only the tenth shows the package, version name and
        // version code.
        for (int i = 0; i < 9; i++) tap(a, R.id.secret);
        assertEquals(0, ShadowToast.shownToastCount());
        tap(a, R.id.secret);
        String info = ShadowToast.getTextOfLatestToast();
        assertTrue(info, info.matches("(?s)包名：com.htyoubt.finance\n.*友盟：YOUR_UMENG_APPKEY\n版本名称：1.0.1\n版本代码：1\n.*"));
    }

    @Test
    public void bothScreensOpenSitesAndRating() {
        // Both screens share these view ids, so one loop checks the site links and the rating link
        // on each.
        for (Class<? extends Activity> type : java.util.Arrays.asList(AboutA.class, HelpA.class)) {
            Activity a = start(type, null);
            tap(a, R.id.directions2);
            tap(a, R.id.directions3);
            tap(a, R.id.about_giveMeStar);
            // Each started() call pops the most recent intent, so the three intents come back in
            // reverse tap order: rating, then directions3's site, then directions2's.
            assertEquals("market://details?id=com.htyoubt.finance http://www.metals-portal.example http://www.news-portal.example",
                    started(a).getDataString() + " " + started(a).getDataString() + " " + started(a).getDataString());
            // With activity checking on, an intent that no installed app resolves fails, so the
            // second rating tap must show the not-found toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            tap(a, R.id.about_giveMeStar);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉，设备上没有找到"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void helpFromBtn10ShowsVersionAndSendsFeedback() {
        // HelpA is opened from the tenth home grid button, using the intent that tap started.
        HelpA h = start(HelpA.class, tapOnHome(R.id.btn_10));
        assertEquals("示例资讯 版权所有|示例资讯网：www.news-portal.example|当前版本：V1.0.1|",
                texts(h.getWindow().getDecorView(), R.id.directions1, R.id.directions2, R.id.app_version));
        tap(h, R.id.about_email);
        // The mail intent is carried inside the started intent's EXTRA_INTENT.
        Intent mail = started(h).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@news-portal.example cc@news-portal.example 意见正文：", mail.getDataString() + " "
                + mail.getStringArrayExtra(Intent.EXTRA_CC)[0] + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(h.getString(R.string.app_name)));
        // With no mail app resolving the intent, the second tap must show the no-account dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(h, R.id.about_email);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无邮件账户，请设置邮件账户来发送电子邮件", shadowOf(dialog).getMessage().toString());
        // The negative button closes only the dialog, and the help screen keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !h.isFinishing());
        shadowOf(h).clickMenuItem(android.R.id.home);
        assertTrue(h.isFinishing());
    }
}
