// Stand-in for the AppLovin MAX SDK's adapter load/show parameters.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {
    String getAdUnitId();
    Bundle getServerParameters();
}
