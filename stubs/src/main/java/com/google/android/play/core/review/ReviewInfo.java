// Stand-in for Play Core's review info token (handed from requestReviewFlow to launchReviewFlow).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
