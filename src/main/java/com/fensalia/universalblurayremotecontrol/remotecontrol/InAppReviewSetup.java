/*
 * Shows Google Play's review flow over an activity, whichever comes first: the flow or the request
 * to show it. prepare() starts the asynchronous fetch, and launch() either shows the flow at once
 * or sets launchWanted so the completion listener shows it when it arrives.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google Play's in-app review: prepare() asks Play for a review flow and launch() shows it over the
 * activity as soon as one has come back.
 */
public class InAppReviewSetup {
    private static InAppReviewSetup instance;
    private final Context context;
    private final ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private boolean launchWanted = false;

    private InAppReviewSetup(Context context) {
        this.context = context;
        reviewManager = ReviewManagerFactory.create(context);
    }

    public static InAppReviewSetup getInstance(Context context) {
        // A different context makes a new instance, which drops any fetched ReviewInfo, so
        // prepare() must run again for it.
        if (instance == null || instance.context != context) {
            instance = new InAppReviewSetup(context);
        }
        return instance;
    }

    public void prepare() {
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                if (launchWanted) {
                    launch();
                }
            }
        });
    }

    public void launch() {
        launchWanted = true;
        // With no ReviewInfo yet, or with a context that is not an Activity, launchWanted stays
        // true and a later successful prepare() launches.
        if (reviewInfo != null && context instanceof Activity) {
            reviewManager.launchReviewFlow((Activity) context, reviewInfo);
            launchWanted = false;
        }
    }
}
