/*
 * Stand-in for Google Wallet's MaskedWallet (a billing service): what a masked wallet request
 * returns in the "com.google.android.gms.wallet.EXTRA_MASKED_WALLET" extra. The app reads b as the
 * shipping id, d as the shipping methods, e as the buyer's email, f as the shipping address and g
 * as the billing address.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {
    public String b;
    public String[] d;
    public String e;
    public Address f;
    public Address g;

    public MaskedWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeStringArray(d);
        dest.writeString(e);
        dest.writeParcelable(f, flags);
        dest.writeParcelable(g, flags);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            MaskedWallet wallet = new MaskedWallet();
            wallet.b = source.readString();
            wallet.d = source.createStringArray();
            wallet.e = source.readString();
            wallet.f = source.readParcelable(Address.class.getClassLoader());
            wallet.g = source.readParcelable(Address.class.getClassLoader());
            return wallet;
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}
