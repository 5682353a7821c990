/*
 * Stand-in for Google Play services' Api (a device service): the type of LocationServices.API and
 * Wallet.API that GoogleApiClient.Builder.addApi takes.
 */
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
