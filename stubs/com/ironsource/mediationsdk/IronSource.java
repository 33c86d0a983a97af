package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource SDK, a network that always fills and makes no network call:
 * loading makes the interstitial ready, showing logs one line and uses it up, and showing with
 * none ready reports a failed show.
 */
public class IronSource {
    private static String appKey;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.listener = listener;
    }

    public static void loadInterstitial() {
        ready = true;
        if (listener != null) listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) {
            if (listener != null) listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        ready = false;
        if (listener != null) listener.onInterstitialAdOpened();
        Log.i("Interstitial", "ironsource interstitial shown: " + appKey);
        if (listener != null) listener.onInterstitialAdClosed();
    }
}
