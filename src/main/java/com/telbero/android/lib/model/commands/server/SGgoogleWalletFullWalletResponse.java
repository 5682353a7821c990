/*
 * Builds a googleWalletFullWalletResponse command from a transaction id, a masked number and two
 * codes.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "googleWalletFullWalletResponse": the result of a full wallet request.
 */
public class SGgoogleWalletFullWalletResponse extends SGServerCommand {

    public SGgoogleWalletFullWalletResponse(String googleTransactionId, String maskedNumber,
            int responseCode, int statusCode) {
        super.setParametersForCompleteJson("googleWalletFullWalletResponse",
                new googleWalletFullWalletResponse(googleTransactionId, maskedNumber, responseCode, statusCode));
    }

    /**
     * All four field names become JSON keys. The two int codes are always sent, even when zero,
     * while a null string field is left out.
     */
    static class googleWalletFullWalletResponse {
        String googleTransactionId;
        String maskedNumber;
        int responseCode;
        int statusCode;

        googleWalletFullWalletResponse(String googleTransactionId, String maskedNumber,
                int responseCode, int statusCode) {
            this.googleTransactionId = googleTransactionId;
            this.maskedNumber = maskedNumber;
            this.responseCode = responseCode;
            this.statusCode = statusCode;
        }
    }
}
