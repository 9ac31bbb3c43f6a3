// Stand-in for the Amazon Publisher Services SDK's bid response (the stand-in never bids, so none is made).
package com.amazon.device.ads;

public class DTBAdResponse {
    private DTBAdResponse() {}
}
