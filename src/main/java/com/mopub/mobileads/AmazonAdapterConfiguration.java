/*
 * Describes a MoPub network adapter with fixed name and version strings and no bidding token.
 * initializeNetwork only checks its arguments and at once reports success to the listener, without
 * setting up any SDK.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;

import java.util.Map;

public class AmazonAdapterConfiguration extends BaseAdapterConfiguration {

    /**
     * The name MoPub uses to match this configuration to its network.
     */
    private static final String MOPUB_NETWORK_NAME = "amazon";
    public static final String ADAPTER_VERSION = "1.0.0";
    private static final String SDK_VERSION = "6.0.0";

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }
 
    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Always null, so no token is supplied.
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @Override
    public String getNetworkSdkVersion() {
        return SDK_VERSION;
    }

 
    @Override
    public void initializeNetwork(
            @NonNull final Context context,
            @Nullable final Map<String, String> configuration,
            @NonNull final OnNetworkInitializationFinishedListener listener
    ) {


        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // Reported synchronously, before initializeNetwork returns, with nothing else initialized.
        listener.onNetworkInitializationFinished(AmazonAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
