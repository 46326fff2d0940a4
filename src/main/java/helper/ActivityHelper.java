package helper;

import android.app.Activity;

import com.fensalia.universalblurayremotecontrol.remotecontrol.InterstitialAdHelper;

/**
 * Set-up shared by screens that show ads.
 */
public class ActivityHelper {

    /**
     * Loads the interstitial ad for the activity, once its layout is set.
     */
    public static void attachTo(Activity activity) {
        // A new helper is made on every call, and nothing is kept between calls.
        new InterstitialAdHelper(activity, activity).loadInterstitialAd();
    }
}
