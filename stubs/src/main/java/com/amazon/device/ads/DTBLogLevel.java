// Stand-in for the Amazon Publisher Services SDK's log levels.
package com.amazon.device.ads;

public enum DTBLogLevel { Info }
