// Stand-in for the AdMob SDK's ad request: keeps the extras bundles the app adds, per adapter class.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "AdRequest" + extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        private Builder add(Class<?> adapterClass, Bundle bundle) {
            Bundle forAdapter = extras.getBundle(adapterClass.getName());
            if (forAdapter == null) {
                forAdapter = new Bundle();
                extras.putBundle(adapterClass.getName(), forAdapter);
            }
            forAdapter.putAll(bundle);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return add(adapterClass, networkExtras);
        }

        /**
         * Stores custom event extras under the class name; the real SDK nests them inside the
         * custom event adapter's bundle.
         */
        public Builder addCustomEventExtrasBundle(Class<?> customEventClass, Bundle customEventExtras) {
            return add(customEventClass, customEventExtras);
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(extras));
        }
    }
}
