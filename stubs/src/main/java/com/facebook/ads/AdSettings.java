// Stand-in for Facebook Audience Network's ad settings: logs the data processing options it is given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.d("AudienceNetStandIn", "data processing options " + Arrays.toString(options) + " country " + country + " state " + state);
    }
}
