/*
 * A base class for Robolectric tests that starts the app from its manifest launch intent and reads
 * back the state the app writes. Before each test it fetches the application, makes AsyncTasks run
 * inline, and clears the remote config node. Helpers then launch the gallery, start whatever a
 * screen started last, run the faculty screen's wait and hand its result back, and collect the ads
 * shown. The prefs file and the remote node path are both derived from R.string.exemplary.
 */
package com.telnevio.wallpaper.bryosoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app the way a phone does, from the manifest's launch intent, and reads its state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // With Runnable::run as the executor, an AsyncTask's background work runs at once on the
        // calling thread instead of waiting for a worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FirebaseDatabase keeps one static instance for the whole process, so a value one test
        // stores would otherwise leak into the next.
        remoteNode().setValue(null);
    }

    DatabaseReference remoteNode() {
        // The node path is "VC" followed by the exemplary string.
        return FirebaseDatabase.getInstance().getReference("VC" + app.getString(R.string.exemplary));
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.exemplary), 0);
    }

    /** The gallery, opened from the activity that the launch intent resolves to. */
    @SuppressWarnings("unchecked")
    ActivityController<convention> launchController() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // The double cast is unchecked because of erasure, so a ClassCastException appears only
        // when a caller's get() returns something other than a convention; the launch intent must
        // therefore resolve to convention or a subclass. setup() takes the activity through
        // create, start, resume and visible.
        return (ActivityController<convention>) (ActivityController<?>) Robolectric.buildActivity(launcher, launch).setup();
    }

    convention launch() throws ClassNotFoundException {
        return launchController().get();
    }

    /** Starts the activity that the given screen started last, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // The source screen must have started something, or start fails on a null intent.
        return start(shadowOf(from).getNextStartedActivity(), expected);
    }

    static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> expected) {
        // Checking the target class before building makes a wrong screen fail with a clear message
        // rather than a cast error.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Lets the faculty screen that the activity started run out, and hands its result back. */
    static long returnFromFaculty(Activity caller) {
        Intent request = shadowOf(caller).getNextStartedActivity();
        // A missing extra gives -1.
        long waitMillis = request.getLongExtra("richer", -1);
        ActivityController<faculty> wait = start(request, faculty.class);
        // Advancing the clock by exactly the wait lets the faculty screen's delayed finish run.
        idle(waitMillis);
        assertTrue(wait.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait.get()).getResultCode());
        // The faculty screen's own result intent is passed back to the caller, whose result
        // handler is where the ad gets shown.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(wait.get()).getResultIntent());
        // The wait is returned so tests can check which delay was used, for example 2000 from the
        // gallery and 3000 from the rating screen.
        return waitMillis;
    }

    static void idle(long millis) {
        // The main looper is paused, so only tasks due within this many milliseconds run; idle(0)
        // runs just what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The ad stand-ins' log lines: one per interstitial shown. */
    static List<String> adsShown() {
        // The list is rebuilt from the log on each call, in logging order, so it reflects every
        // show since the test started.
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Interstitial")) {
            if (item.type == Log.INFO) shown.add(item.msg);
        }
        return shown;
    }
}
