/*
 * Tests how interstitials are loaded and shown: through each of three networks picked by a type
 * string, torn down with the screen for Facebook, after the faculty screen's timed wait returns
 * OK, and by the gates that decide when browsing the gallery opens an ad. Ads are counted with
 * adsShown, which reads the INFO lines each ad class logs under the tag "Interstitial".
 * viewMillsThumbnails and galleryAdAfterResume drive the gallery by asking its adapter for views,
 * so each resume followed by browsing is one chance for an ad.
 */
package com.telnevio.wallpaper.bryosoft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class AdsTest extends AppTestBase {

    /** Shows the gallery "mills" more thumbnails, which passes the "mills"-th view once. */
    void viewMillsThumbnails(convention gallery) {
        Gallery bros = gallery.findViewById(R.id.bros);
        Adapter adapter = bros.getAdapter();
        // Counts down from the stored "mills" value, and each getView call stands for one viewed
        // thumbnail; for example, mills 7 makes seven calls, and a missing or zero value makes
        // none.
        for (long i = prefs().getLong("mills", 0); i > 0; i--) adapter.getView(0, null, bros);
    }

    /** After a new resume, whether the next "mills"-th thumbnail opens the ad's faculty screen. */
    boolean galleryAdAfterResume(ActivityController<convention> controller) {
        // A pause and resume starts a fresh resume, and the gates allow at most one gallery ad per
        // resume.
        controller.pause().resume();
        viewMillsThumbnails(controller.get());
        // getNextStartedActivity removes the intent it returns, so each check sees only activities
        // started since the previous check.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Only a started faculty screen counts as an ad; null means nothing was started.
        return next != null && next.getComponent().getClassName().equals(faculty.class.getName());
    }

    @Test
    public void eachAdTypeLoadsAndShowsThroughItsNetwork() throws Exception {
        convention gallery = launch();
        // Mixed casing checks that the type is matched without regard to case, since each log line
        // must begin with the lowercased type.
        for (String type : new String[]{"admob", "FaceBook", "IRONSOURCE"}) {
            advertiser.resetLoadCount();
            advertiser.setAdType(type);
            advertiser.loadAd("unit-" + type, gallery);
            assertTrue(type, advertiser.isAdLoaded());
            advertiser.showAd(0);
            String shown = adsShown().get(adsShown().size() - 1);
            // For example, the Facebook class logs "facebook interstitial shown: unit-FaceBook",
            // which starts with "facebook" and ends with the unit id.
            assertTrue(shown, shown.startsWith(type.toLowerCase()) && shown.endsWith("unit-" + type));
        }
        assertEquals(3, adsShown().size());

        advertiser.resetLoadCount();
        // An unknown type must leave nothing loaded, and showAd must then log nothing, so the
        // count stays at 3.
        advertiser.setAdType("nowhere");
        advertiser.loadAd("unit", gallery);
        assertFalse("an unknown type loads nothing", advertiser.isAdLoaded());
        advertiser.showAd(0);
        assertEquals(3, adsShown().size());
    }

    @Test
    public void destroyingAScreenDestroysTheFacebookAd() throws Exception {
        ActivityController<convention> controller = launchController();
        advertiser.setAdType("facebook");
        advertiser.loadAd("unit", controller.get());
        assertTrue(advertiser.isAdLoaded());
        // The test expects the whole teardown to end with no ad loaded; the Facebook
        // InterstitialAd's destroy clears its loaded flag.
        controller.pause().stop().destroy();
        assertFalse(advertiser.isAdLoaded());
    }

    @Test
    public void facultyWaitsRicherMillisThenReturnsOkAndRequest789ShowsTheAd() throws Exception {
        convention gallery = launch();
        Intent request = new Intent(gallery, faculty.class).putExtra("richer", 1000L);
        faculty waiting = start(request, faculty.class).get();
        // The screen must still be open at 900 of the 1000 ms, and finishing at exactly 1000.
        idle(900);
        assertFalse(waiting.isFinishing());
        idle(100);
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
        // Without a "richer" extra, the screen is already finishing after setup, with no looper
        // time passing.
        assertTrue(start(new Intent(gallery, faculty.class), faculty.class).get().isFinishing());

        // A cancelled result shows nothing; only an OK result shows exactly one ad.
        shadowOf(gallery).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(adsShown().isEmpty());
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, shadowOf(waiting).getResultIntent());
        assertEquals(1, adsShown().size());
    }

    @Test
    public void galleryAdWithAZeroFirstExpireFieldShowsAtOnce() throws Exception {
        convention gallery = launch();
        // A first field of zero makes the gallery show the ad directly, with no faculty screen and
        // no wait; the default is "2000,3000".
        prefs().edit().putString("expire", "0,3000").commit();
        viewMillsThumbnails(gallery);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(1, adsShown().size());
        assertEquals(1, prefs().getLong("homemade", 0));
    }

    @Test
    public void galleryAdGates() throws Exception {
        ActivityController<convention> controller = launchController();
        convention gallery = controller.get();
        // This caps gallery ads at two per launch for the steps below.
        prefs().edit().putLong("innovative", 2).commit();
        assertTrue(galleryAdAfterResume(controller));
        // A second round of browsing in the same resume must start nothing.
        viewMillsThumbnails(gallery);
        assertNull("one ad per resume", shadowOf(gallery).getNextStartedActivity());
        assertTrue(galleryAdAfterResume(controller));
        // The third resume is refused because two ads were already shown at this launch.
        assertFalse("no more than innovative per launch", galleryAdAfterResume(controller));
        prefs().edit().putLong("grateful", 1).commit();
        assertTrue("unless grateful is set", galleryAdAfterResume(controller));

        prefs().edit().putLong("appreciate", 1).commit();
        assertFalse("not once a rating is recorded", galleryAdAfterResume(controller));
        prefs().edit().putLong("appreciate", 0).commit();
        // The click count is keyed by "shades" followed by today's date as yyyyMMdd, in the
        // separate "whitman" prefs file.
        String today = "shades" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        gallery.getSharedPreferences("whitman", 0).edit().putLong(today, 3).commit();
        assertFalse("not from 3 ad clicks a day", galleryAdAfterResume(controller));
    }
}
