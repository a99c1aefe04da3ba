package com.veltetro.location;

import android.os.Bundle;

public interface LocationCallback {

    void onLocation(CommonLocation location);

    void onProviderDisabled(String provider);

    void onProviderEnabled(String provider);

    void onStatusChanged(String provider, int status, Bundle extras);

    /** Listening could not start: no provider is enabled or the permission is missing. */
    void onStartFailed(String error);
}
