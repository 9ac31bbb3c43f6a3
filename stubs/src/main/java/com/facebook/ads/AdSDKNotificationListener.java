// Stand-in for Facebook Audience Network's SDK notification listener.
package com.facebook.ads;

import android.os.Bundle;

public interface AdSDKNotificationListener {
    void onAdEvent(String eventName, Bundle eventBundle);
}
