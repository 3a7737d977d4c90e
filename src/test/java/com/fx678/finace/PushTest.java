/*
 * Tests the live push service, its filtering and notification settings, and the push news screen
 * under Robolectric with stub servers. Most service tests build the service without onCreate and
 * hand datagram text straight to onUdpMessage, then read back the broadcasts and notifications
 * that result. Settings are written to the ImportanceFilter preferences before each message, since
 * the service applies whatever they hold when that message arrives. The PushNewsFA tests check how
 * the screen opens the detail activity, records push dates in its database, goes back to MainA,
 * and animates in and out.
 */
package com.fx678.finace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.activitys.PushNewsDS;
import com.fx678.finace.activitys.PushNewsFA;
import com.fx678.finace.m1005.model.M1005LiveR;
import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.m1010.ui.NewsDetailViewFA;
import com.fx678.finace.push.setting.ImportanceFilter;
import com.htyoubt.finance.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String LIVE = "com.htyoubt.finance.broadcastreceiver.liveudp";
    /**
     * Every test uses the same Robolectric application, whose shadow records broadcasts, started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    private void set(String key, boolean on) {
        // commit() writes synchronously, so the setting is already stored when the next message is
        // handled.
        app.getSharedPreferences(ImportanceFilter.PREFS, 0).edit().putBoolean(key, on).commit();
    }

    private static String item(String id, int level) {
        // Builds a minimal news JSON with the given id, a fixed title and importantlevel, like
        // "{"newsid":"1-2",...,"importantlevel":2}".
        return "{\"newsid\":\"" + id + "\",\"newstitle\":\"T\",\"importantlevel\":" + level + "}";
    }

    /** The news ids broadcast (to this package only) so far. */
    private List<String> sent() throws Exception {
        // Idling first delivers anything posted to the main thread, so broadcasts sent from there
        // are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            // Action and package are joined so that a single check requires both the live action
            // and this application's package.
            assertEquals(LIVE + app.getPackageName(), i.getAction() + i.getPackage());
            ids.add(new JSONObject(i.getStringExtra("onUDP_push")).getString("newsid"));
        }
        return ids;
    }

    private List<Notification> posted() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first ensures that notifications posted through the main thread are listed.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** A service without onCreate (no UDP client): datagram text is handed in directly. */
    private static M1005LiveS service() {
        // No lifecycle call is made, so no UDP client starts and each test drives the service only
        // through onUdpMessage.
        return Robolectric.buildService(M1005LiveS.class).get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // Reads a private field by reflection; the field must be declared on the object's own
        // class, not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void mainAStartsTheServiceWhosePushesBecomeNotifications() throws Exception {
        Robolectric.buildActivity(MainA.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(M1005LiveS.class.getName(), started.getComponent().getClassName());
        // create() starts the real UDP client against the stub server, and the loop waits up to
        // 200 × 50 ms = 10 s for three news broadcasts.
        ServiceController<M1005LiveS> sc = Robolectric.buildService(M1005LiveS.class, started).create();
        try {
            for (int i = 0; i < 200 && sent().size() < 3; i++) Thread.sleep(50);
            assertEquals(Arrays.asList("kx20261217001", "kx20261217002", "kx20261217003"), sent());
        } finally {
            // The service is destroyed in finally, so its receiving thread stops even when an
            // assertion fails.
            sc.destroy();
        }
        // The notification must carry the app name with the live suffix as title, and its tap
        // intent must open the detail for the last id under column NEWS_KUAI_XUN.
        Notification n = posted().get(0);
        assertEquals(app.getString(R.string.app_name) + "-快讯直播", shadowOf(n).getContentTitle());
        assertEquals("欧元区12月制造业PMI公布", shadowOf(n).getContentText());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewsDetailViewFA.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList("kx20261217003"), tap.getStringArrayListExtra("newsData_ids"));
        assertEquals(Arrays.asList("NEWS_KUAI_XUN"), tap.getStringArrayListExtra("newsData_columns"));
    }

    @Test
    public void stoppingTheServiceClosesTheSocketAndEndsTheThread() throws Exception {
        ServiceController<M1005LiveS> sc = Robolectric.buildService(M1005LiveS.class).create();
        Object client = field(sc.get(), "udpClient");
        // The client opens its socket on its own thread, so this waits up to 100 × 50 ms for the
        // socket field to be set.
        for (int i = 0; i < 100 && field(client, "socket") == null; i++) Thread.sleep(50);
        Thread thread = field(client, "thread");
        assertTrue(thread.isAlive());
        sc.destroy();
        // join waits up to 5 s, after which the thread must have ended and the socket must be
        // closed.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(((DatagramSocket) field(client, "socket")).isClosed());
    }

    @Test
    public void aLevelSwitchedOffIsNotBroadcast() throws Exception {
        M1005LiveS s = service();
        // Levels are switched off cumulatively and then one message of each level is sent. Round 1
        // (1 off) passes 1-2 and 1-3, round 2 (1 and 2 off) passes only 2-3, and round 3 sends
        // nothing.
        for (int level = 1; level <= 3; level++) {
            set("level" + level, false);
            for (int l = 1; l <= 3; l++) s.onUdpMessage(item(level + "-" + l, l));
        }
        assertEquals(Arrays.asList("1-2", "1-3", "2-3"), sent());
    }

    @Test
    public void nightModeMutesFrom22To0759() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is set to UTC so that the UTC clock times below are also the local
        // times of day that the service checks; the saved zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            M1005LiveS s = service();
            String[] times = {"07:59", "08:00", "21:59", "22:00"};
            // Night mode is on for day 1 and off for day 2, and each id is the day number followed
            // by the time. With it on, 07:59 and 22:00 are not broadcast, while 08:00 and 21:59
            // are; with it off, all four are broadcast.
            for (int day = 1; day <= 2; day++) {
                set("night_mode", day == 1);
                for (int i = 0; i < 4; i++) {
                    SystemClock.setCurrentTimeMillis(java.time.Instant.parse("2030-01-0" + day + "T" + times[i] + ":00Z").toEpochMilli());
                    s.onUdpMessage(item(day + times[i], i));
                }
            }
            assertEquals(Arrays.asList("108:00", "121:59", "207:59", "208:00", "221:59", "222:00"), sent());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void silentModeOrNotifyOffPostsNothing() throws Exception {
        // Silent mode, and separately notify turned off, still broadcast the message but post no
        // notification.
        M1005LiveS s = service();
        set("silent", true);
        s.onUdpMessage(item("a", 1));
        set("silent", false);
        set("notify", false);
        s.onUdpMessage(item("b", 1));
        assertEquals(Arrays.asList("a", "b"), sent());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void theSoundUriIsUsedOnlyWhenSoundIsOn() throws Exception {
        M1005LiveS s = service();
        // With no sound URI stored, the notification has no sound; the stored URI is used only
        // while the sound switch is on.
        s.onUdpMessage(item("a", 1));
        assertNull(posted().get(0).sound);
        Uri uri = Uri.parse("content://media/internal/audio/media/7");
        app.getSharedPreferences(ImportanceFilter.PREFS, 0).edit().putString("sound_uri", uri.toString()).commit();
        s.onUdpMessage(item("b", 1));
        assertEquals(uri, posted().get(0).sound);
        set("sound", false);
        s.onUdpMessage(item("c", 1));
        assertNull(posted().get(0).sound);
    }

    @Test
    public void textThatIsNotNewsJsonPostsNothing() throws Exception {
        M1005LiveS s = service();
        // Plain text, truncated JSON, and a receiver intent whose extra is not JSON must all be
        // dropped without a broadcast or notification.
        s.onUdpMessage("hello");
        s.onUdpMessage("{\"newsid\": broken");
        new M1005LiveR().onReceive(app, new Intent(LIVE).putExtra("onUDP_push", "{ not json }"));
        assertTrue(sent().isEmpty());
        assertTrue(posted().isEmpty());
    }

    private ActivityController<PushNewsFA> open(Intent extras) {
        // The extras are copied onto an explicit intent, and idling afterwards lets the screen
        // start its detail activity.
        ActivityController<PushNewsFA> c = Robolectric.buildActivity(PushNewsFA.class,
                new Intent(app, PushNewsFA.class).putExtras(extras)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private String detail(String id) {
        // Each push detail must open for exactly the given id under column NEWS_REMOTE_PUSH, and
        // its first time entry is returned.
        Intent d = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), d.getComponent().getClassName());
        assertEquals(Arrays.asList(id), d.getStringArrayListExtra("newsData_ids"));
        assertEquals(Arrays.asList("NEWS_REMOTE_PUSH"), d.getStringArrayListExtra("newsData_columns"));
        return d.getStringArrayListExtra("newsData_times").get(0);
    }

    @Test
    public void pushNewsFromExtrasIsRecordedReadAndOpened() throws Exception {
        // The stored time is formatted to whole seconds, so it can fall up to 999 ms before the
        // moment it was taken; the lower bound allows for that.
        long before = System.currentTimeMillis() - 999;
        ActivityController<PushNewsFA> fa = open(new Intent().putExtra("newsid", "p1").putExtra("come4", "a1001homenewsf")
                .putExtra("news_title", "t").putExtra("news_time", "x"));
        String date = detail("p1");
        // Returning from the detail screen must not open the detail a second time.
        fa.pause().stop().restart().start().resume(); // back from the detail screen
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        assertTrue(date, at >= before && at <= System.currentTimeMillis());
        // The time given to the detail must be the same push_date stored for p1 in the push_news
        // table.
        Cursor c = new PushNewsDS(app).exeSQL("SELECT push_date FROM push_news WHERE newsid=?", new String[] {"p1"});
        assertTrue(c.moveToFirst());
        assertEquals(date, c.getString(0));
        c.close();
    }

    @Test
    public void pushClickReusesTheStoredDateAndNeedsANewsid() throws Exception {
        PushNewsDS ds = new PushNewsDS(app);
        ds.open();
        // A date already stored for p2 must be reused instead of the current time when the push
        // arrives through custom_content.
        ds.addNewsBeen("p2", "2026-12-16 08:00:00");
        ds.close();
        open(new Intent().putExtra("custom_content", "{\"newsid\":\"p2\"}"));
        assertEquals("2026-12-16 08:00:00", detail("p2"));
        // custom_content without a newsid opens no detail and leaves the screen running.
        PushNewsFA fa = open(new Intent().putExtra("custom_content", "{\"title\":\"no id\"}")).get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(fa.isFinishing());
    }

    @Test
    public void backWithoutCome4ReturnsToMainA() {
        PushNewsFA fa = open(new Intent().putExtra("newsid", "p3")).get();
        detail("p3");
        // Without a come4 extra, back starts MainA with CLEAR_TOP and SINGLE_TOP and finishes this
        // screen.
        fa.findViewById(R.id.back).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainA.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(fa.isFinishing());
    }

    @Test
    public void freshnewsGrowsInWhenFirstDrawnAndSlidesOutOnBack() {
        ActivityController<PushNewsFA> c = Robolectric.buildActivity(PushNewsFA.class, new Intent(app, PushNewsFA.class)
                .putExtra("newsid", "p4").putExtra("come4", "freshnews").putExtra("arg_drawing_start_location", 120));
        PushNewsFA fa = c.create().start().resume().get();
        View box = fa.findViewById(R.id.fragment_container);
        float[] drawn = new float[2];
        // The listener records scale and pivot on the first pre-draw only; the pivot, set from the
        // start location 120, is non-zero after that, so later frames are skipped.
        box.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (drawn[1] == 0) { drawn[0] = box.getScaleY(); drawn[1] = box.getPivotY(); }
            return true;
        });
        c.visible();
        // The first frame must be scaled to 0.1 about pivot 120, and after 500 ms of idling it
        // must have grown to full scale.
        assertArrayEquals(new float[] {0.1f, 120f}, drawn, 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, box.getScaleY(), 0.01f);
        // For freshnews, back first slides the box downward and finishes only once that animation
        // has run.
        fa.onBackPressed();
        assertFalse(fa.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(box.getTranslationY() > 0);
        assertTrue(fa.isFinishing());
    }
}
