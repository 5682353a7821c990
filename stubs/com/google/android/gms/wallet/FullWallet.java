/*
 * Stand-in for Google Wallet's FullWallet (a billing service): what a full wallet request returns
 * in the "com.google.android.gms.wallet.EXTRA_FULL_WALLET" extra: its card's transaction id, masked
 * card number, response code and status code.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullWallet implements Parcelable {
    public final Card card = new Card();

    public static final class Card {
        public String googleTransactionId;
        public String maskedNumber;
        public int responseCode;
        public int statusCode;
    }

    public FullWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card.googleTransactionId);
        dest.writeString(card.maskedNumber);
        dest.writeInt(card.responseCode);
        dest.writeInt(card.statusCode);
    }

    public static final Creator<FullWallet> CREATOR = new Creator<FullWallet>() {
        @Override
        public FullWallet createFromParcel(Parcel source) {
            FullWallet wallet = new FullWallet();
            wallet.card.googleTransactionId = source.readString();
            wallet.card.maskedNumber = source.readString();
            wallet.card.responseCode = source.readInt();
            wallet.card.statusCode = source.readInt();
            return wallet;
        }

        @Override
        public FullWallet[] newArray(int size) {
            return new FullWallet[size];
        }
    };
}
