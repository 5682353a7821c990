/*
 * The outbound side toward the server. Implementers send location fixes and Google Wallet updates
 * and full-wallet results, and reset() clears the per-session state between sessions.
 */
package com.telbero.android.lib.controller.listener;

import com.google.android.gms.wallet.Address;

/**
 * Receives what the device reports for the server: locations and Google Wallet results.
 */
public interface LocationReceiver {

    /**
     * Forgets the state of the current session.
     */
    void reset();

    void sendGoogleWalletUpdate(String email, Address billingAddress, Address shippingAddress,
                                String[] shippingMethods, String shippingId);

    void sendGoogleWalletFullWallet(String googleTransactionId, String maskedNumber,
                                    int responseCode, int statusCode);

    /**
     * isValid says whether the fix can be used. The accuracy is passed on as a float.
     */
    void sendLocation(boolean isValid, double lat, double lng, float accuracy);
}
