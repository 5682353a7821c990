/*
 * Stand-in for Google Play services' fused LocationListener (a device service, not served by a
 * registry).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
