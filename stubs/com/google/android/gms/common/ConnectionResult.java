/*
 * Stand-in for Google Play services' ConnectionResult (a device service). The stand-in clients
 * always connect, so nothing creates one; callers only name the type.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
