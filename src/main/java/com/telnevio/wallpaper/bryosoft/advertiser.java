package com.telnevio.wallpaper.bryosoft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

public class advertiser
		{
		public static void setAdType(String type)
				{
				// Lower-cased so that any casing of the type matches the switch cases. This must
				// be called before loadAd, isAdLoaded or showInterstitial, because a switch on a null
				// adType throws NullPointerException.
				adType = type.toLowerCase();
				}

		private static InterstitialAd admobAd;
		private static AdRequest		 adRequest;
		private static com.facebook.ads.InterstitialAd facebookAd;
		private static Activity activity;
		private static Context context;
		private static int		loadCount;
		private static String	adType;

		public static void resetLoadCount()
				{
				// With the count back at zero, isAdLoaded reports no ad until loadAd runs again.
				// The next IronSource load also initialises the SDK again.
				loadCount = 0;
				}

		// Ad clicks counted for the current day, stored under a date-based key
		public static long getTodayClickCount(Activity activity)
				{
				String	key    = "shades" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
				SharedPreferences			  preferences = activity.getSharedPreferences("whitman", Context.MODE_PRIVATE);
				return preferences.getLong(key, 0);
				}

		public static void loadAd(String adUnitId, Activity activity)
				{
				try
						{
						advertiser.activity = activity;
						context = activity;
						// The count starts at 1 on the first call, which the IronSource branch
						// uses to initialise only once.
						loadCount++;
						// A null or unknown adType ends up in the catch or default branch, and no
						// ad is loaded.
						switch (adType)
								{
								case "admob":
										admobAd = new InterstitialAd(activity);
										admobAd.setAdUnitId(adUnitId);
										adRequest = new AdRequest.Builder().build();
										admobAd.setAdListener(new AdListener()
												{
												@Override public void onAdLeftApplication()
														{
														// Uses the same daily key and preferences file as
														// getTodayClickCount. The read-then-write is not atomic, and
														// apply writes asynchronously.
														String		 key         = "shades" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
														SharedPreferences preferences = context.getSharedPreferences("whitman", Context.MODE_PRIVATE);
														SharedPreferences.Editor editor      = preferences.edit();
														editor.putLong(key, preferences.getLong(key, 0) + 1);
														editor.apply();
														}

												@Override public void onAdClosed()
														{
														// Reloads after each close so that a later
														// showInterstitial call has a loaded ad to show.
														adRequest = new AdRequest.Builder().build();
														admobAd.loadAd(adRequest);
														}

												@Override public void onAdFailedToLoad(int errorCode)
														{
														}

												@Override public void onAdLoaded()
														{
														}

												@Override public void onAdOpened()
														{
														}
												});

										admobAd.loadAd(adRequest);
										break;
								case "facebook":
										facebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
										facebookAd.setAdListener(new InterstitialAdListener()
												{
												@Override public void onInterstitialDismissed(Ad ad)
														{
														// Preloads the next ad as soon as one is dismissed.
														facebookAd.loadAd();
														}

												@Override public void onError(Ad ad, AdError adError)
														{
														Toast.makeText(context, "laurent: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
														}

												@Override public void onAdLoaded(Ad ad)
														{
														}

												@Override public void onAdClicked(Ad ad)
														{
														String		 key         = "shades" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
														SharedPreferences preferences = context.getSharedPreferences("whitman", Context.MODE_PRIVATE);
														SharedPreferences.Editor editor      = preferences.edit();
														editor.putLong(key, preferences.getLong(key, 0) + 1);
														editor.apply();
														}

												@Override public void onLoggingImpression(Ad ad)
														{
														}

												@Override public void onInterstitialDisplayed(Ad ad)
														{
														}
												});
										facebookAd.loadAd();
										break;
								case "ironsource":
										// IronSource is initialised only on the first load
										if (loadCount == 1)
												{
												IronSource.init(activity, adUnitId);
												IronSource.setInterstitialListener(new InterstitialListener()
														{
														@Override public void onInterstitialAdReady()
																{

																}

														@Override public void onInterstitialAdLoadFailed(IronSourceError ironSourceError)
																{

																}

														@Override public void onInterstitialAdOpened()
																{

																}

														@Override public void onInterstitialAdClosed()
																{
																IronSource.loadInterstitial();
																}

														@Override public void onInterstitialAdShowSucceeded()
																{

																}

														@Override public void onInterstitialAdShowFailed(IronSourceError ironSourceError)
																{

																}

														@Override public void onInterstitialAdClicked()
																{

																}
														});
												}
										// Loads on every call, even when the SDK was initialised
										// earlier.
										IronSource.loadInterstitial();
										break;
								default:
										System.out.println("UNKNOWN AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
								}
						}
				catch (Exception e)
						{
						System.out.println("Exception occurred");
						}
				}

		public static boolean isAdLoaded()
				{
				try
						{
						// Before any loadAd call there is no ad object to query.
						if (loadCount == 0) return false;
						switch (adType)
								{
								case "admob":
										return admobAd.isLoaded();
								case "facebook":
										return facebookAd.isAdLoaded();
								case "ironsource":
										return IronSource.isInterstitialReady();
								default:
										System.out.println("UNKNOWN AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
										break;
								}
						return false;
						}
				catch (Exception e)
						{
						System.out.println("Exception occurred");
						}
				return false;
				}

		public static void showAd(long waitMillis)
				{
				try
						{
						// A non-zero value goes through the faculty activity first, and the ad is
						// shown only from onActivityResult when that activity returns RESULT_OK. Zero shows
						// the ad at once.
						if (waitMillis != 0)
								{
								Intent intent = new Intent(context, faculty.class);
								intent.putExtra("richer", waitMillis);
								activity.startActivityForResult(intent, 789);
								}
						else showInterstitial();
						}
				catch (Exception e)
						{
						System.out.println("Exception occurred");
						}
				}

		public static void destroy()
				{
				if (adType != null)
						{
						switch (adType)
								{
								case "admob":
										break;
								case "facebook":
										if (facebookAd != null) facebookAd.destroy();
										break;
								case "ironsource":
										IronSource.showInterstitial();
										break;
								default:
										System.out.println("UNKNOWN AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
								}
						}
				}

		static void onActivityResult(int requestCode, int resultCode, Intent data)
				{
				// The request code must stay equal to the 789 used in showAd.
				if (requestCode == 789 && resultCode == Activity.RESULT_OK) showInterstitial();
				}

		/**
		 * Shows the ad only if the matching ad object has been created, and does nothing for admob
		 * or facebook otherwise.
		 */
		static void showInterstitial()
				{
				switch (adType)
						{
						case "admob":
								if (admobAd != null) admobAd.show();
								break;
						case "facebook":
								if (facebookAd != null) facebookAd.show();
								break;
						case "ironsource":
								IronSource.showInterstitial();
								break;
						default:
								System.out.println("UNKNOWN AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
						}
				}
		}
