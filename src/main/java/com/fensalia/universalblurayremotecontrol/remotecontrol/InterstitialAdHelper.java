package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fensalia.universalblurayremotecontrol.R;

/**
 * Loads one interstitial ad and, once it is dismissed, starts nextIntent, when set, from the
 * stored context.
 */
public class InterstitialAdHelper  extends Intent {
    private InterstitialAd interstitialAd;
    private Activity activity;
    private Context context;
    private Intent nextIntent;

    public InterstitialAdHelper(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * On failure the ad stays null, so showInterstitialAd only logs and shows nothing.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getString(R.string.google_Interstitial_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.v(">>>>gads",loadAdError.getMessage());
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.v(">>>>gads","onAdLoaded");
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                interstitialAd = null;
                                // nextIntent is never assigned in this class: with none, the
                                // screen that showed the ad stays.
                                if (nextIntent != null) {
                                    context.startActivity(nextIntent);
                                }
                                final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Setting Up Your Remote...", true);
                                // The dialog goes with the activity, so its window does not leak.
                                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                                    if (event == Lifecycle.Event.ON_DESTROY) {
                                        progressDialog.dismiss();
                                    }
                                });
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when the ad is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
            }
        });
    }

    /**
     * Safe to call before loading finishes; with no loaded ad it only logs. Each loaded ad is
     * dropped after dismissal or failure, so showing it again needs a new load.
     */
    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            Log.v(">>>>","Adshown");
        } else {
            Log.v(">>>>","Adnotshown");
        }
    }
}
