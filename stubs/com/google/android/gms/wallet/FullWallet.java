/*
 * Stand-in for Google Wallet's FullWallet (a billing service): what a full wallet request returns
 * in the "com.google.android.gms.wallet.EXTRA_FULL_WALLET" extra. The app reads the fields of d as
 * the transaction id (b), the masked card number (c), the response code (d) and the status code
 * (e).
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullWallet implements Parcelable {
    public final Card d = new Card();

    public static final class Card {
        public String b;
        public String c;
        public int d;
        public int e;
    }

    public FullWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(d.b);
        dest.writeString(d.c);
        dest.writeInt(d.d);
        dest.writeInt(d.e);
    }

    public static final Creator<FullWallet> CREATOR = new Creator<FullWallet>() {
        @Override
        public FullWallet createFromParcel(Parcel source) {
            FullWallet wallet = new FullWallet();
            wallet.d.b = source.readString();
            wallet.d.c = source.readString();
            wallet.d.d = source.readInt();
            wallet.d.e = source.readInt();
            return wallet;
        }

        @Override
        public FullWallet[] newArray(int size) {
            return new FullWallet[size];
        }
    };
}
