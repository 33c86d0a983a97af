/*
 * Tests MainActivity, the rating screen that the gallery starts after a wallpaper is set. rating
 * launches the gallery, clicks set, seeds prefs and only then starts the screen, so the seeded
 * values are in place before MainActivity's setup reads them. The tests cover the message and
 * picture shown, the RATE and AD layouts, rate opening the store page, the developer-or-gallery
 * choice that follows a rating, and continue leading to an ad through the faculty screen or
 * straight to closing.
 */
package com.telnevio.wallpaper.bryosoft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RatingTest extends AppTestBase {

    /** Sets a wallpaper in the gallery, then opens the rating screen that it starts. */
    ActivityController<MainActivity> rating(String... prefsToSet) throws Exception {
        convention gallery = launch();
        // Setting the wallpaper first writes its own prefs and starts the screen; seeding
        // afterwards lets a test override what the set wrote.
        gallery.findViewById(R.id.mark).performClick();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < prefsToSet.length; i += 2) {
            String value = prefsToSet[i + 1];
            // Values of digits only are stored as longs, all others as strings; for example,
            // ("tangible", "RATE", "innovative", "0") writes the string RATE and the long 0.
            if (value.matches("\\d+")) prefs().edit().putLong(prefsToSet[i], Long.parseLong(value)).commit();
            else prefs().edit().putString(prefsToSet[i], value).commit();
        }
        return follow(gallery, MainActivity.class);
    }

    static int picture(MainActivity screen) {
        ImageView image = screen.findViewById(R.id.rate_5star_img);
        // The resource id the image's drawable was created from is read through ShadowDrawable.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static int visibility(MainActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheMessageAndTheRatePicture() throws Exception {
        MainActivity screen = rating().get();
        assertEquals("Your wallpaper is set successfully.",
                ((TextView) screen.findViewById(R.id.developing)).getText().toString());
        // serbia is the default picture; the lines below expect deviantart once homemade is 1,
        // appreciate is 1 or bridge is 3.
        assertEquals(R.drawable.serbia, picture(screen));
        assertEquals(View.VISIBLE, visibility(screen, R.id.adinath));
        assertEquals(View.GONE, visibility(screen, R.id.peoplesoft));
        assertTrue("an ad is preloaded", advertiser.isAdLoaded());

        assertEquals(R.drawable.deviantart, picture(rating("homemade", "1").get()));
        assertEquals(R.drawable.deviantart, picture(rating("appreciate", "1").get()));
        assertEquals(R.drawable.deviantart, picture(rating("bridge", "3").get()));
    }

    @Test
    public void opensWhenTheConfigHasNoAdUnit() throws Exception {
        AppState stored = new AppState();
        stored.adMode = "AD";
        remoteNode().setValue(stored);
        MainActivity screen = rating().get();
        // The screen must open even though the stored config gives no ad unit, and no "listed"
        // pref is written.
        assertFalse(prefs().contains("listed"));
        assertEquals(R.drawable.serbia, picture(screen));
    }

    @Test
    public void rateModeCentresRateShowsDoneWhichClosesTheScreen() throws Exception {
        MainActivity screen = rating("tangible", "RATE", "innovative", "0").get();
        assertEquals(View.GONE, visibility(screen, R.id.adinath));
        assertEquals(View.VISIBLE, visibility(screen, R.id.peoplesoft));
        // getRules is indexed by verb; 0 means the rule is unset, so clones is centred instead of
        // aligned to the right.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.clones).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // One showing in RATE mode leaves bridge at 1.
        assertEquals(1, prefs().getLong("bridge", 0));
        assertEquals(1, screen.forcedLayoutCount);

        screen.findViewById(R.id.peoplesoft).performClick();
        assertTrue(screen.isFinishing());
        // Without tangible set to RATE, the continue button stays visible even with innovative at
        // 0.
        assertEquals("AD mode keeps continue", View.VISIBLE,
                visibility(rating("innovative", "0").get(), R.id.adinath));
    }

    @Test
    public void rateOpensTheAppsStorePageAndRecordsTheRating() throws Exception {
        MainActivity screen = rating().get();
        screen.findViewById(R.id.clones).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with the app's own package id.
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
        assertEquals(1, prefs().getLong("appreciate", 0));
        assertTrue(screen.isFinishing());
    }

    /** After a rating, "more" opens the developer's page or goes back to the gallery. */
    @Test
    public void moreFollowsThePublisherMode() throws Exception {
        // secret is 1 after setting a wallpaper; trusts makes the sum even or odd
        String[][] cases = {
                {"publisher", "0", "developer"}, {"both", "1", "developer"},
                {"both", "0", "gallery"}, {"none", "1", "gallery"}};
        for (String[] c : cases) {
            // With appreciate at 1, clones acts as "more"; secret (1) plus trusts decides parity,
            // so "both" with trusts 1 sums to 2 (even, developer page) and with trusts 0 sums to 1
            // (odd, gallery).
            MainActivity screen = rating("appreciate", "1", "laos", c[0], "trusts", c[1]).get();
            screen.findViewById(R.id.clones).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (c[2].equals("developer")) {
                assertEquals(c[0], "https://play.google.com/store/apps/developer?id="
                        + app.getString(R.string.alabhya), next.getDataString());
            } else {
                assertEquals(c[0], convention.class.getName(), next.getComponent().getClassName());
            }
            assertTrue(screen.isFinishing());
        }
        // Pressing "more" leaves the recorded rating at 1.
        assertEquals(1, prefs().getLong("appreciate", 0));
    }

    @Test
    public void continueShowsTheAdThroughFacultyThenCloses() throws Exception {
        ActivityController<MainActivity> controller = rating();
        MainActivity screen = controller.get();
        screen.findViewById(R.id.adinath).performClick();
        // Pressing continue records grateful and trial, each as 1.
        assertEquals(1, prefs().getLong("grateful", 0));
        assertEquals(1, prefs().getLong("trial", 0));
        // The faculty request is read only after a pause and resume, as the real screen would go
        // through when it leaves.
        controller.pause().resume();
        // 3000 is the second field of the default expire value "2000,3000".
        assertEquals(3000, returnFromFaculty(screen));
        assertEquals(1, adsShown().size());
        // The screen stays open right after the ad and closes only on the resume that follows.
        assertFalse(screen.isFinishing());
        controller.pause().resume();
        assertTrue("back from the ad, the screen closes", screen.isFinishing());
    }

    @Test
    public void continueClosesTheScreenWhenTheGatesFail() throws Exception {
        // appreciate at 1 or typepad at 0 each make continue close the screen without recording
        // grateful.
        String[][] failing = {{"appreciate", "1"}, {"typepad", "0"}};
        for (String[] gate : failing) {
            // The pair is passed as the varargs array itself.
            MainActivity screen = rating(gate).get();
            screen.findViewById(R.id.adinath).performClick();
            assertTrue(gate[0], screen.isFinishing());
            assertEquals(gate[0], 0, prefs().getLong("grateful", 0));
        }
    }
}
