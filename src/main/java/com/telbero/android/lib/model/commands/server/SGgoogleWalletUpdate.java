/*
 * Builds a googleWalletUpdate command from the buyer's email, addresses and shipping choice.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.android.gms.wallet.Address;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "googleWalletUpdate": the buyer's email, addresses and shipping choice.
 */
public class SGgoogleWalletUpdate extends SGServerCommand {

    public SGgoogleWalletUpdate(String email, Address billingAddress, Address shippingAddress,
            String[] shippingMethods, String shippingId) {
        super.setParametersForCompleteJson("googleWalletUpdate",
                new googleWalletUpdate(email, billingAddress, shippingAddress, shippingMethods, shippingId));
    }

    static class googleWalletUpdate {
        String email;
        /**
         * Gson serialises each Address by reflection, so its field names decide the keys inside
         * billingAddress and shippingAddress.
         */
        Address billingAddress;
        Address shippingAddress;
        /**
         * Sent as a JSON array of strings, or left out when null.
         */
        String[] shippingMethods;
        String shippingId;

        googleWalletUpdate(String email, Address billingAddress, Address shippingAddress,
                String[] shippingMethods, String shippingId) {
            this.email = email;
            this.billingAddress = billingAddress;
            this.shippingAddress = shippingAddress;
            this.shippingMethods = shippingMethods;
            this.shippingId = shippingId;
        }
    }
}
