/*
 * Stand-in for Google Wallet's NotifyTransactionStatusRequest (a billing service): tells the
 * wallet how a transaction ended; the builder keeps what it is given.
 */
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    public String googleTransactionId;
    public int status;

    private NotifyTransactionStatusRequest() {
    }

    public static Builder newBuilder() {
        return new NotifyTransactionStatusRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String googleTransactionId) {
            NotifyTransactionStatusRequest.this.googleTransactionId = googleTransactionId;
            return this;
        }

        public Builder setStatus(int status) {
            NotifyTransactionStatusRequest.this.status = status;
            return this;
        }

        public NotifyTransactionStatusRequest build() {
            return NotifyTransactionStatusRequest.this;
        }
    }
}
