// Stand-in for the AdMob SDK's paid-event value: the stand-in network earns nothing, so it is exactly 0.
package com.google.android.gms.ads;

public final class AdValue {
    public static final class PrecisionType {
        public static final int UNKNOWN = 0;
        public static final int ESTIMATED = 1;
        public static final int PUBLISHER_PROVIDED = 2;
        public static final int PRECISE = 3;
    }

    /** A zero value: known exactly, so PRECISE. */
    public AdValue() {
    }

    public int getPrecisionType() {
        return PrecisionType.PRECISE;
    }

    public long getValueMicros() {
        return 0L;
    }

    public String getCurrencyCode() {
        return "USD";
    }
}
