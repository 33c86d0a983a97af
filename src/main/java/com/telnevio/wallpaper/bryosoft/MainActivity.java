/*
 * Runs a rating and exit screen that reads about twenty counters and flags from one private
 * SharedPreferences file. From them it picks which image, buttons and layout to show, and whether
 * to ask advertiser to load an ad. The store button either opens a Play Store page or starts
 * convention, the continue button either shows a loaded ad or closes the screen, and the done
 * button closes it. Click counters are written back with apply, and their in-memory copies are
 * bumped too, so later checks in the same session see the new values. onResume closes the screen
 * when the user comes back to it.
 */
package com.telnevio.wallpaper.bryosoft;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    String title;
    String label;

    long continueAdCount;

    long totalGalleryAdCount;

    long totalContinueAdCount;

    long downloadCount;

    long setCount;

    long totalDownloadCount;

    long totalSetCount;

    /**
     * Mirrors "bridge" and is bumped each time onCreate hides the continue button; at 3 or more
     * the screen switches to its post-rating state.
     */
    long forcedLayoutCount;

    long ratingCount;

    long openCount;

    long galleryAdCount;

    /**
     * Stays zero until the continue button shows an ad; a nonzero value lets onResume allow one
     * extra resume before finishing.
     */
    long expireValue;

    long resumeCount;

    AppState appState;

    private InterstitialAd interstitialAd;

    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    Button primaryButton;

    Button secondaryButton;

    public Activity context;

    class ContinueClickListener implements View.OnClickListener {
        final MainActivity activity;

        ContinueClickListener(MainActivity ma) {
            activity = ma;
        }

        @Override
        public void onClick(View v) {
            // Continue proceeds only if stored "typepad" exceeds "grateful", the ad gate holds,
            // advertiser.getTodayClickCount is under 3 and no store visit is stored under "appreciate".
            // Since && binds tighter than ||, the "AD" check pairs only with deliveryCount == 0
            // and the secret/flaw test.
            if (activity.prefs.getLong("typepad", 0) > activity.prefs.getLong("grateful", 0)
                    && (activity.appState.deliveryCount == 0 && activity.setCount > activity.appState.flawCount
                    && activity.appState.adMode.equals("AD") || activity.prefs.getLong("innovative", 0) > 0 || activity.forcedLayoutCount > 0)
                    && advertiser.getTodayClickCount(activity) < 3 && activity.prefs.getLong("appreciate", 0) < 1) {
                // The ad must be loaded at the moment of the click and the daily click count is
                // checked again; otherwise the screen just closes.
                if (advertiser.isAdLoaded()
                        && advertiser.getTodayClickCount(activity) < 3) {
                    // "grateful" is bumped before the ad is shown, which caps shows by the
                    // "typepad" gate above: with "typepad" 2 and "grateful" starting at 0, two
                    // clicks raise it to 2 and a third click finishes instead.
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("grateful", 1 + activity.prefs.getLong("grateful", 0));
                    activity.editor.putLong("trial", 1 + activity.prefs.getLong("trial", 0));
                    activity.editor.apply();

                    activity.continueAdCount = activity.continueAdCount + 1;
                    activity.totalContinueAdCount = activity.totalContinueAdCount + 1;

                    // The stored "expire" string must hold at least two comma-separated fields;
                    // the second is parsed as a long, so "a,30" gives 30.
                    String extra = activity.prefs.getString("expire", "");
                    String[] expval = extra.split(",");
                    expireValue = Long.parseLong(expval[1]);
                    advertiser.showAd(expireValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class FinishClickListener implements View.OnClickListener {
        final MainActivity activity;

        FinishClickListener(MainActivity ma) {
            activity = ma;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class StoreClickListener implements View.OnClickListener {
        final MainActivity activity;

        StoreClickListener(MainActivity ma) {
            activity = ma;
        }

        @Override
        public void onClick(View v) {

            // Same test onCreate uses to choose the image: an ad was already seen, the user
            // already visited the store, or the layout was forced three or more times.
            if (activity.galleryAdCount + activity.continueAdCount != 0
                    || activity.ratingCount >= 1 || activity.forcedLayoutCount >= 3) {
                // Reads as (even sum and mode "both") or mode "publisher": with set 1 and download
                // 2 the sum is odd, so "both" goes to convention while "publisher" still opens the
                // developer page.
                if ((activity.setCount + activity.downloadCount) % 2 == 0
                        && activity.appState.publisherMode.toLowerCase().equals("both")
                        || activity.appState.publisherMode.toLowerCase().equals("publisher")) {
                    Intent store = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + activity.prefs.getString("heath", null)));
                    store.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        activity.startActivity(store);
                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, convention.class));
                }
            } else {
                // First visit opens this app's own store listing.
                Intent store = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + activity.getPackageName()));
                store.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    activity.startActivity(store);
                    // "appreciate" is recorded only when startActivity did not throw; once it is
                    // set, the continue button's gate always fails.
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("appreciate", 1 + activity.prefs.getLong("appreciate", 0));
                    activity.editor.apply();
                    activity.ratingCount = activity.ratingCount
                            + 1;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
            // Runs on every branch, including after a catch block has already called finish.
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        appState = new AppState();
        // All counters live in one private preferences file whose name comes from a string
        // resource.
        prefs = getSharedPreferences(getString(R.string.exemplary), MODE_PRIVATE);
        appState.adId = prefs.getString("vaijnath", null);
        appState.adUrl = prefs.getString("listed", "");
        appState.recruitCount = prefs.getLong("sigma", 0);
        appState.deliveryCount = prefs.getLong("innovative", 0);
        appState.millsCount = prefs.getLong("mills", 0);
        appState.typepadCount = prefs.getLong("typepad", 0);
        appState.flawCount = prefs.getLong("bard", 0);
        appState.adMode = prefs.getString("tangible", null);
        appState.publisherMode = prefs.getString("laos", null);
        appState.publisherId = prefs.getString("heath", null);
        galleryAdCount = prefs.getLong("homemade", 0);
        continueAdCount = prefs.getLong("grateful", 0);
        totalGalleryAdCount = prefs.getLong("katran", 0);
        totalContinueAdCount = prefs.getLong("trial", 0);
        setCount = prefs.getLong("secret", 0);
        downloadCount = prefs.getLong("trusts", 0);
        totalSetCount = prefs.getLong("lindsey", 0);
        totalDownloadCount = prefs.getLong("aggregator", 0);
        openCount = prefs.getLong("retains", 0);
        ratingCount = prefs.getLong("appreciate", 0);
        forcedLayoutCount = prefs.getLong("bridge", 0);
        setContentView(R.layout.wajidali);
        primaryButton = findViewById(R.id.clones);
        secondaryButton = findViewById(R.id.adinath);
        primaryButton.setOnClickListener(new StoreClickListener(this));
        secondaryButton.setOnClickListener(new ContinueClickListener(this));
        ImageView rate_5_star = findViewById(R.id.rate_5star_img);
        Button done = findViewById(R.id.peoplesoft);
        done.setVisibility(View.GONE);
        done.setOnClickListener(new FinishClickListener(this));
        // Once any ad was seen, the store was visited or the layout was forced three times, the
        // first image is shown and the layout is left alone.
        if (galleryAdCount + continueAdCount != 0 || ratingCount >= 1 || forcedLayoutCount >= 3) {
            rate_5_star.setImageResource(R.drawable.deviantart);
        } else {
            rate_5_star.setImageResource(R.drawable.serbia);

            // adUrl defaults to "" when unset, so this equals test is made on a non-null value.
            boolean noAd = (appState.deliveryCount == 0 || appState.adUrl.equals(""));

            // Reads as (noAd, secret over flaw, "RATE") or (lindsey+aggregator over 10 and
            // secret+trusts over 1).
            if ((noAd && setCount > appState.flawCount && appState.adMode.equals("RATE")) || totalSetCount + totalDownloadCount > 10
                    && setCount + downloadCount > 1) {
                Button ct = findViewById(R.id.adinath);
                ct.setVisibility(View.GONE);

                // Center the remaining button once the continue button is hidden
                ct = findViewById(R.id.clones);
                RelativeLayout.LayoutParams ctparams = (RelativeLayout.LayoutParams) ct.getLayoutParams();
                ctparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                ctparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                ct.setLayoutParams(ctparams);
                done.setVisibility(View.VISIBLE);

                // The stored "bridge" count and the in-memory forcedLayoutCount are bumped
                // together, so the ad-load test below already sees a value above zero.
                editor = prefs.edit();
                editor.putLong("bridge", prefs.getLong("bridge", 0) + 1);
                editor.apply();
                forcedLayoutCount++;
            }
        }
        TextView tv = findViewById(R.id.developing);
        tv.setText(prefs.getString("attr", null));

        // Loads an ad only with a non-empty URL and a nonzero "typepad", plus the same AD,
        // delivery or forced-layout condition the continue button checks; the ad type is set
        // before the load starts.
        if (!appState.adUrl.equals("")
                && appState.typepadCount != 0
                && ((appState.deliveryCount == 0 && setCount > appState.flawCount && appState.adMode.equals("AD"))
                || appState.deliveryCount > 0 || forcedLayoutCount > 0)) {
            advertiser.setAdType(appState.adId);
            advertiser.loadAd(appState.adUrl, this);
        }
    }

    @Override
    protected void onDestroy() {
        // advertiser is torn down before the activity's own teardown.
        advertiser.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        // The first resume, right after onCreate, makes the count 1; coming back from another
        // screen makes it 2 and finishes, unless an ad was shown, in which case finishing waits
        // for the third resume.
        if (expireValue == 0) {
            if (resumeCount > 1)
                finish();
        } else {
            if (resumeCount > 2)
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on to advertiser.
        advertiser.onActivityResult(requestCode, resultCode, data);
    }
}
