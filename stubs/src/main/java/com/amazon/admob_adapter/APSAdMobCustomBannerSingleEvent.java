// Stand-in for the Amazon Publisher Services AdMob banner custom event: only its class is referenced (as the key of the request's custom event extras).
package com.amazon.admob_adapter;

public class APSAdMobCustomBannerSingleEvent {
}
