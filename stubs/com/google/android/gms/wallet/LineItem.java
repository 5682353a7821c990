/*
 * Stand-in for Google Wallet's LineItem (a billing service): one line of a cart; the builder keeps
 * what it is given.
 */
package com.google.android.gms.wallet;

/**
 * The library's LineItem has getters. This stub has none, and its values sit in package-private
 * fields.
 */
public final class LineItem {
    String description;
    String quantity;
    String unitPrice;
    String totalPrice;
    int role;

    private LineItem() {
    }

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setDescription(String description) {
            LineItem.this.description = description;
            return this;
        }

        public Builder setQuantity(String quantity) {
            LineItem.this.quantity = quantity;
            return this;
        }

        public Builder setUnitPrice(String unitPrice) {
            LineItem.this.unitPrice = unitPrice;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            LineItem.this.totalPrice = totalPrice;
            return this;
        }

        public Builder setRole(int role) {
            LineItem.this.role = role;
            return this;
        }

        public LineItem build() {
            return LineItem.this;
        }
    }
}
