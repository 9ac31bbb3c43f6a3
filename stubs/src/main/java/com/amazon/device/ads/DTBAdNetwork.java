// Stand-in for the Amazon Publisher Services SDK's mediation networks.
package com.amazon.device.ads;

public enum DTBAdNetwork { MAX, ADMOB }
