/*
 * Stand-in for Google Wallet (a billing service). It answers unpaid: every masked wallet, change
 * or full wallet request comes back to the current activity's onActivityResult as RESULT_CANCELED,
 * unless a test's own call to setNextResult gives the next request another answer. Nothing is
 * charged and no transaction status goes anywhere.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telbero.android.app.AppControllers;

import java.lang.reflect.Method;

public final class Wallet {
    public static final Api API = new Api("Wallet.API");

    /** The last request given, for a test to read. */
    public static Object lastRequest;

    private static int nextResultCode = Activity.RESULT_CANCELED;
    private static Intent nextData;

    private Wallet() {
    }

    /**
     * For a test: the next request comes back with this result code and data instead of
     * RESULT_CANCELED; the ones after it are cancelled again.
     */
    public static synchronized void setNextResult(int resultCode, Intent data) {
        nextResultCode = resultCode;
        nextData = data;
    }

    public static final class WalletOptions {
        public final int environment;
        public final int theme;

        WalletOptions(int environment, int theme) {
            this.environment = environment;
            this.theme = theme;
        }

        public static final class Builder {
            private int environment;
            private int theme;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment, theme);
            }
        }
    }

    public static final class Payments {
        private Payments() {
        }

        public static void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
            lastRequest = request;
            answer(requestCode);
        }

        public static void notifyTransactionStatus(GoogleApiClient client, NotifyTransactionStatusRequest request) {
            lastRequest = request;
        }
    }

    public static void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        lastRequest = request;
        answer(requestCode);
    }

    public static void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
            String merchantTransactionId, int requestCode) {
        answer(requestCode);
    }

    /**
     * The result reaches the activity after the caller has returned, as a real wallet screen's
     * result would. The app builds its client on the application context, so the activity is the
     * app's current one.
     */
    private static synchronized void answer(final int requestCode) {
        final int resultCode = nextResultCode;
        final Intent data = nextData;
        nextResultCode = Activity.RESULT_CANCELED;
        nextData = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    // This stub calls onActivityResult directly on the main thread, without the
                    // pause and resume the activity gets around it when a real wallet screen
                    // returns.
                    onActivityResult.invoke(AppControllers.getCurrentActivity(), requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
