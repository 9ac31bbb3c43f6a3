// Stand-in for Play Core's in-app review manager (no Play Store): the request and the launch succeed with no UI.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<ReviewInfo>().complete(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.d("PlayReviewStandIn", "review flow launched for " + activity.getPackageName() + " (no UI)");
        return new Task<Void>().complete(null);
    }
}
