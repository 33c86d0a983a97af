package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks that advertiser overrides. */
public abstract class AdListener {
    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
