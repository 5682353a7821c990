/*
 * Stand-in for Google Wallet's FullWalletRequest (a billing service): asks for the full wallet of
 * a masked wallet; the builder keeps what it is given.
 */
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    public String googleTransactionId;
    public Cart cart;

    private FullWalletRequest() {
    }

    public static Builder newBuilder() {
        return new FullWalletRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String googleTransactionId) {
            FullWalletRequest.this.googleTransactionId = googleTransactionId;
            return this;
        }

        public Builder setCart(Cart cart) {
            FullWalletRequest.this.cart = cart;
            return this;
        }

        public FullWalletRequest build() {
            return FullWalletRequest.this;
        }
    }
}
