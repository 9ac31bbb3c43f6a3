// Stand-in for the AppLovin MAX SDK's mediation adapter interface.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {
    /**
     * The real SDK also defines failure and other initialization states.
     */
    enum InitializationStatus { INITIALIZED_SUCCESS }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    String getSdkVersion();
    String getAdapterVersion();
    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener);
    void onDestroy();
}
