/*
 * Stand-in for Google Wallet's MaskedWalletRequest (a billing service): asks for a masked wallet;
 * the builder keeps what it is given.
 */
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    public String merchantName;
    public String currencyCode;
    /**
     * This field is package-private here, so outside code cannot read it back, unlike the
     * library's isShippingAddressRequired getter.
     */
    boolean shippingAddressRequired;
    public String estimatedTotalPrice;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setMerchantName(String merchantName) {
            MaskedWalletRequest.this.merchantName = merchantName;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            MaskedWalletRequest.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
            MaskedWalletRequest.this.shippingAddressRequired = shippingAddressRequired;
            return this;
        }

        public Builder setEstimatedTotalPrice(String estimatedTotalPrice) {
            MaskedWalletRequest.this.estimatedTotalPrice = estimatedTotalPrice;
            return this;
        }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }
}
