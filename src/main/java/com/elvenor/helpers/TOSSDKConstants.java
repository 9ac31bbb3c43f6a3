package com.elvenor.helpers;

/**
 * Holds SDK-wide settings as static final fields; it is never instantiated.
 */
public final class TOSSDKConstants {

    // Current TOS SDK version

    public static final String TOS_SDK_VERSION = "2.4.5";

    public static final int DATA_REQUEST_PREP_TIME_DAYS = 7;

    // minimum minutes between sessions
    public static final int MIN_MINUTES_BETWEEN_SESSIONS = 30;

    // private constructor to prevent instantiation
    private TOSSDKConstants() { }

}
