/*
 * Stand-in for Google Wallet's WalletConstants (a billing service): the error codes a result may
 * carry in its error-code extra, the environment and the theme.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int THEME_LIGHT = 1;

    public static final int ERROR_CODE_SPENDING_LIMIT_EXCEEDED = 401;
    public static final int ERROR_CODE_INVALID_PARAMETERS = 402;
    public static final int ERROR_CODE_AUTHENTICATION_FAILURE = 403;
    public static final int ERROR_CODE_BUYER_ACCOUNT_ERROR = 404;
    public static final int ERROR_CODE_MERCHANT_ACCOUNT_ERROR = 405;
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 406;
    public static final int ERROR_CODE_UNSUPPORTED_API_VERSION = 407;
    public static final int ERROR_CODE_INVALID_TRANSACTION = 408;
    public static final int ERROR_CODE_UNKNOWN = 409;

    private WalletConstants() {
    }
}
