// Stand-in for the AdMob SDK's initialisation status: adapter class name to its status.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
