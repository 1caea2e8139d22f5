/*
 * Runs the app from its launcher activity under Robolectric and checks what a user sees. The
 * settings screen offers three choices, a numeric field and a banner. A picked or typed delay is
 * saved and starts Myservice, which adds a MyGameView overlay once the delay passes and removes it
 * on destroy. The tests also cover the rating dialog's cancel and rate paths, the offline case,
 * and a one-time install report sent over HTTPS to a local StatsServer through a proxy.
 */
package com.minemex.butterfliesonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    @SuppressWarnings("unchecked")
    private Settings launch() throws Exception {
        // The package manager supplies the launcher intent, so the tests follow the activity the
        // manifest names; the final cast throws if that activity is not Settings.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so any
        // dialog opened at startup already exists when this returns.
        return (Settings) Robolectric.buildActivity(activity, launcher).setup().get();
    }

    private int savedDelay() {
        // Returns -1 when no delay has been saved under this file and key.
        return app.getSharedPreferences("ButterfliesOnScreen", Context.MODE_PRIVATE).getInt("duration", -1);
    }

    private long overlaysShown() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        // Counts only the MyGameView overlays among the views added to the window manager, so
        // other added views leave the count unchanged.
        return shadow.getViews().stream().filter(view -> view instanceof MyGameView).count();
    }

    @Test
    public void launcherOpensSettingsWithChoicesSecondsAndBanner() throws Exception {
        Settings settings = launch();
        RadioGroup choices = settings.findViewById(R.id.radioGroup1);
        assertTrue(choices.isShown());
        // Each radio button must be a direct child of the group, because a RadioGroup only makes
        // its direct children exclusive.
        for (int id : new int[] { R.id.radio0, R.id.radio1, R.id.radio2 }) {
            assertSame(choices, settings.findViewById(id).getParent());
        }
        EditText seconds = settings.findViewById(R.id.editText1);
        assertTrue(seconds.isShown());
        assertEquals(InputType.TYPE_CLASS_NUMBER, seconds.getInputType());
        View banner = settings.findViewById(R.id.adView);
        assertTrue(banner instanceof AdView && banner.isShown());
    }

    @Test
    public void pickingTenSecondsShowsTheOverlayAfterTenSeconds() throws Exception {
        Settings settings = launch();
        // Picking the second choice must save 10 and start the service at once.
        settings.findViewById(R.id.radio1).performClick();
        assertEquals(10, savedDelay());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Myservice.class.getName(), started.getComponent().getClassName());

        ServiceController<Myservice> service = Robolectric.buildService(Myservice.class, started).create();
        // The main looper advances 9 simulated seconds and then one more, so the overlay must be
        // absent at 9 seconds and present exactly once at 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, overlaysShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, overlaysShown());
        service.destroy();
        assertEquals(0, overlaysShown());
    }

    @Test
    public void typedSecondsAreSavedAndAnEmptyOrTooLargeFieldKeepsTheDelay() throws Exception {
        Settings settings = launch();
        EditText seconds = settings.findViewById(R.id.editText1);
        // The typed 3 is saved only once the third choice is picked.
        seconds.setText("3");
        settings.findViewById(R.id.radio2).performClick();
        assertEquals(3, savedDelay());

        // Clearing the recorded starts means that the next start seen comes from the text edit
        // alone.
        shadowOf(app).clearStartedServices();
        // While the third choice stays checked, editing the field saves the new 5 at once and
        // starts the service again.
        seconds.setText("5");
        assertEquals(5, savedDelay());
        assertEquals(Myservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.findViewById(R.id.radio1).performClick();
        // This number is beyond the int range, so the 10 saved by the second choice must stay in
        // place; an empty field below must also keep it.
        seconds.setText("99999999999");
        settings.findViewById(R.id.radio2).performClick();
        assertEquals(10, savedDelay());
        seconds.setText("");
        assertEquals(10, savedDelay());
    }

    @Test
    public void ratingRequestComesBackAfterCancelAndStopsAfterRate() throws Exception {
        launch();
        // A dialog shown at startup while online is the rating request.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // This control closes the dialog but keeps the request, so the next launch builds a new
        // dialog.
        first.findViewById(R.id.imageView3).performClick();
        assertFalse(first.isShowing());

        Settings settings = launch();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // This control closes the dialog and opens the app's store page with ACTION_VIEW; after
        // that, launches show no request.
        second.findViewById(R.id.imageView2).performClick();
        assertFalse(second.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.minemex.butterfliesonscreen",
                store.getDataString());

        launch();
        // The latest dialog is still the second one, so this launch showed none.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noRatingRequestOffline() throws Exception {
        // With no active network the device counts as offline, and no rating dialog may appear.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstLaunchAloneSendsTheInstallCount() throws Exception {
        StatsServer server = new StatsServer(0);
        SSLSocketFactory systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default SSL factory and the proxy properties apply to the whole process, so they are
        // swapped in here and restored in finally to leave other tests unaffected.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        try {
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // The server must receive this device id as the imei of the report.
            shadowOf(telephony).setDeviceId("356938035643809");
            Settings settings = launch();
            // The first launch must set the shortcut flag in the activity's own preferences and
            // the showbutton flag in CallTracker.
            assertTrue(settings.getPreferences(Context.MODE_PRIVATE).getBoolean("shortcut", false));
            SharedPreferences tracker = app.getSharedPreferences("CallTracker", Context.MODE_PRIVATE);
            assertTrue(tracker.getBoolean("showbutton", false));
            // The report arrives asynchronously, so the test polls 100 times at 100 ms each, about
            // 10 seconds, until a call for this app name shows up.
            for (int wait = 0; wait < 100 && server.callsFor("butterflies").isEmpty(); wait++) {
                Thread.sleep(100);
            }
            assertEquals(Collections.singletonList("356938035643809"), server.callsFor("butterflies"));

            // The second launch waits a full second and must leave the count at one, because only
            // the first launch reports.
            launch();
            Thread.sleep(1000);
            assertEquals(1, server.callsFor("butterflies").size());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
            server.stop();
        }
    }

    @Test(expected = CustomException.class)
    public void getDataFailsWhereNothingListens() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a port that is almost surely unused,
        // so the connection is refused and getData must turn the IOException into CustomException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ConnectionUtil.getData("http://127.0.0.1:" + port + "/saveappcount.php");
    }
}
