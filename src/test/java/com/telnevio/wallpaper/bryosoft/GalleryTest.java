/*
 * Tests the gallery screen convention: its startup defaults, browsing, setting, downloading and
 * sharing a wallpaper, the round trip of the remote config, and the ad reached by viewing
 * thumbnails. Wallpapers are told apart by colour: colour reads one pixel and picks the strongest
 * channel, and the tests expect positions 0, 1 and 2 to be red, green and blue. Storage access is
 * either granted beforehand with grantStorage, or granted in answer to the screen's own request
 * with grantAskedStorage. After a successful set or download, the gallery is expected to start
 * MainActivity, which follow checks.
 */
package com.telnevio.wallpaper.bryosoft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GalleryTest extends AppTestBase {

    /** Which wallpaper a bitmap shows: 'r', 'g' or 'b', its strongest channel. */
    static char colour(Bitmap bitmap) {
        int pixel = bitmap.getPixel(1, 1);
        // Colours are packed as ARGB, with red in bits 16 to 23, green in 8 to 15 and blue in 0 to
        // 7; for example, 0xFF20C040 gives r=0x20, g=0xC0, b=0x40, and so 'g'.
        int r = (pixel >> 16) & 0xFF, g = (pixel >> 8) & 0xFF, b = pixel & 0xFF;
        // Ties fall to later channels: equal red and green above blue gives 'g', and all three
        // equal gives 'b'.
        return r > g && r > b ? 'r' : g > b ? 'g' : 'b';
    }

    static char previewColour(Activity gallery) {
        ImageView preview = gallery.findViewById(R.id.unveils);
        // The preview must hold a BitmapDrawable, or the cast fails.
        return colour(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    static Gallery bros(Activity gallery) {
        return gallery.findViewById(R.id.bros);
    }

    static void grantStorage(Activity activity) {
        // The grant is made at application level through the shadow, so a permission check passes
        // without any request being shown.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Checks that the screen asked for storage, and answers the request with a grant. */
    static void grantAskedStorage(Activity activity) {
        // Robolectric records a permission request as a started activity with this action; reading
        // it here also removes it from the queue, so the next check sees what comes after.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Granting before the callback means a fresh permission check inside the handler also
        // passes.
        grantStorage(activity);
        // The request code is reused from the screen's own request so that its handler matches it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    File downloaded(String name) {
        // For example, "wallpaper_red" becomes the shevantilal string + "_wallpaper_red.jpg" in
        // the public Downloads folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getString(R.string.shevantilal) + "_" + name + ".jpg");
    }

    @Test
    public void startOpensGalleryWithPreviewAndWritesDefaults() throws Exception {
        convention gallery = launch();
        assertEquals(app.getResources().getStringArray(R.array.checker).length, bros(gallery).getAdapter().getCount());
        assertEquals('r', previewColour(gallery));
        // These defaults are written at the first start and are read back by later tests; the
        // "expire" fields are the faculty waits.
        assertEquals("admob", prefs().getString("vaijnath", null));
        assertEquals("2000,3000", prefs().getString("expire", null));
        assertEquals(3, prefs().getLong("innovative", -1));
        assertEquals(0, prefs().getLong("homemade", -1));
        assertTrue("an ad is preloaded", advertiser.isAdLoaded());
    }

    @Test
    public void browsingLoadsTheSelectedPreview() throws Exception {
        convention gallery = launch();
        bros(gallery).setSelection(2);
        // setSelection posts its change, so the looper must run before the selection listener
        // loads the new preview.
        idle(0);
        assertEquals('b', previewColour(gallery));
    }

    @Test
    public void setWallpaperSetsItCountsAndOpensRating() throws Exception {
        convention gallery = launch();
        gallery.findViewById(R.id.mark).performClick();
        // The shadow WallpaperManager keeps the bitmap that was set for the system flag.
        Bitmap set = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals('r', colour(set));
        assertEquals("Your wallpaper is set successfully.", prefs().getString("attr", null));
        assertEquals(1, prefs().getLong("secret", 0));
        assertEquals(1, prefs().getLong("lindsey", 0));
        follow(gallery, MainActivity.class);
    }

    @Test
    public void downloadCopiesTheWallpaperAddsARowAndOpensRating() throws Exception {
        convention gallery = launch();
        // With the grant in place first, the click downloads without asking.
        grantStorage(gallery);
        bros(gallery).setSelection(1);
        idle(0);
        gallery.findViewById(R.id.mohan).performClick();
        File file = downloaded("wallpaper_green");
        try (InputStream raw = app.getResources().openRawResource(R.drawable.wallpaper_green)) {
            // A byte-for-byte match with the raw resource shows that the file is copied, not
            // decoded and re-encoded.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The saved path must have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals("Your wallpaper is downloaded as Download/" + app.getString(R.string.shevantilal)
                + "_wallpaper_green.jpg", prefs().getString("attr", null));
        assertEquals(1, prefs().getLong("trusts", 0));
        assertEquals(1, prefs().getLong("aggregator", 0));
        follow(gallery, MainActivity.class);

        // The permission still holds and the file already exists, so this second click overwrites
        // it.
        gallery.findViewById(R.id.mohan).performClick();
        try (InputStream raw = app.getResources().openRawResource(R.drawable.wallpaper_green)) {
            assertArrayEquals("a second download replaces the file", raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aFailedCopyIsNotReportedAsADownload() throws Exception {
        convention gallery = launch();
        grantStorage(gallery);
        // A directory at the target path makes writing the file fail; mkdirs is true only if it
        // created the directory.
        assertTrue(downloaded("wallpaper_red").mkdirs());
        gallery.findViewById(R.id.mohan).performClick();
        // A failed copy must start no rating screen, write no message and leave the download
        // counter unchanged.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(prefs().getString("attr", null));
        assertEquals(0, prefs().getLong("trusts", 0));
    }

    @Test
    public void downloadWithoutPermissionAsksAndAGrantDownloads() throws Exception {
        convention gallery = launch();
        // Without permission, the click must ask instead of writing.
        gallery.findViewById(R.id.mohan).performClick();
        assertFalse(downloaded("wallpaper_red").exists());
        // The grant must complete the download that was waiting on it.
        grantAskedStorage(gallery);
        assertTrue(downloaded("wallpaper_red").exists());
        follow(gallery, MainActivity.class);
    }

    @Test
    public void shareAsksForStorageThenOpensAChooserWithTheImage() throws Exception {
        convention gallery = launch();
        gallery.findViewById(R.id.righteous).performClick();
        // A grant that answers share's request opens the chooser, not a download.
        grantAskedStorage(gallery);
        assertFalse("a grant for share does not download", downloaded("wallpaper_red").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Permission is already held now, so this click goes straight to the chooser.
        gallery.findViewById(R.id.righteous).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storedRemoteConfigOverridesThePrefs() throws Exception {
        AppState stored = new AppState();
        stored.adId = "FaceBook";
        stored.adUrl = "remote-unit";
        stored.recruitCount = 100;
        stored.deliveryCount = 5;
        stored.millsCount = 7;
        stored.typepadCount = 2;
        stored.adMode = "RATE";
        stored.publisherMode = "publisher";
        stored.publisherId = "remote-dev";
        stored.extra = "0,0";
        // The config is stored before launch, so the app's read at startup finds it; the database
        // keeps it as Gson JSON.
        remoteNode().setValue(stored);
        launch();
        // Each remote field must land in its own pref: adId in vaijnath, adUrl in listed,
        // deliveryCount in innovative, millsCount in mills, typepadCount in typepad, and extra in
        // expire.
        assertEquals("FaceBook", prefs().getString("vaijnath", null));
        assertEquals("remote-unit", prefs().getString("listed", null));
        assertEquals(5, prefs().getLong("innovative", 0));
        assertEquals(7, prefs().getLong("mills", 0));
        assertEquals(2, prefs().getLong("typepad", 0));
        assertEquals("0,0", prefs().getString("expire", null));
        // The logged line proves the preload used both the remote type and the remote unit.
        advertiser.showAd(0);
        assertEquals("the remote ad is preloaded", "facebook interstitial shown: remote-unit", adsShown().get(0));

        // The same object is stored again, so only recruitCount changes between the two launches.
        stored.recruitCount = 0;
        remoteNode().setValue(stored);
        launch();
        assertEquals("a roll over sigma zeroes the ad counts", 0, prefs().getLong("innovative", -1));
        assertEquals(0, prefs().getLong("typepad", -1));
    }

    @Test
    public void anEmptyRemoteNodeGetsTheLocalConfig() throws Exception {
        launch();
        // A one-element array lets the anonymous listener hand back its result, since it can only
        // capture effectively final locals.
        final AppState[] read = new AppState[1];
        remoteNode().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(AppState.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is posted to the main looper, so read[0] stays null until the looper runs.
        idle(0);
        assertEquals("admob", read[0].adId);
        assertEquals("2000,3000", read[0].extra);
        // With no remote node, millsCount must be the integer held in R.string.jacob.
        assertEquals(Long.parseLong(app.getString(R.string.jacob)), read[0].millsCount);
    }

    @Test
    public void everyMillsThThumbnailShowsAnAdThroughFaculty() throws Exception {
        convention gallery = launch();
        // With the default config, this one selection must already reach the mills-th view and
        // start the faculty screen.
        bros(gallery).setSelection(1);
        idle(0);
        assertEquals(1, prefs().getLong("homemade", 0));
        assertEquals(1, prefs().getLong("katran", 0));
        // No ad is shown until the faculty screen's result comes back.
        assertTrue(adsShown().isEmpty());
        // 2000 is the first field of the default "2000,3000".
        assertEquals(2000, returnFromFaculty(gallery));
        assertEquals(1, adsShown().size());
        assertTrue(adsShown().get(0).contains("admob"));
    }
}
