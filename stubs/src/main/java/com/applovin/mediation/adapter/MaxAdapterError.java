// Stand-in for the AppLovin MAX SDK's adapter error: a code and a message.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return "MaxAdapterError{code=" + code + ", message=" + message + "}"; }
}
