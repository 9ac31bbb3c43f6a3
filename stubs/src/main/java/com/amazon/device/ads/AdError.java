// Stand-in for the Amazon Publisher Services SDK's bid error.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) { this.message = message; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "AdError{" + message + "}"; }
}
