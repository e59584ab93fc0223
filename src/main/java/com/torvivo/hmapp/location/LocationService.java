/*
 * Contract for starting, stopping and querying a location source, implemented by
 * AMapLocationService.
 */
package com.torvivo.hmapp.location;

import android.content.Context;

public interface LocationService {

    void initService(Context context);

    void startLocationService(Context context);

    void stopLocationService();

    Location getCurrentLocation();
}
