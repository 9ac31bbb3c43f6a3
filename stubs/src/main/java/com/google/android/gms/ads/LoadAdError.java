// Stand-in for the AdMob SDK's load error (the stand-in fills every request, so it never reports one).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
