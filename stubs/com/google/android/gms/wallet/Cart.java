/*
 * Stand-in for Google Wallet's Cart (a billing service): the cart of a full wallet request; the
 * builder keeps what it is given.
 */
package com.google.android.gms.wallet;

import java.util.List;

public final class Cart {
    public String currencyCode;
    public String totalPrice;
    List<LineItem> lineItems;

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) {
            Cart.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            Cart.this.totalPrice = totalPrice;
            return this;
        }

        public Builder setLineItems(List<LineItem> lineItems) {
            Cart.this.lineItems = lineItems;
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
