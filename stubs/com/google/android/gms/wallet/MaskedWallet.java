/*
 * Stand-in for Google Wallet's MaskedWallet (a billing service): what a masked wallet request
 * returns in the "com.google.android.gms.wallet.EXTRA_MASKED_WALLET" extra: the shipping id, the shipping
 * methods, the buyer's email, the shipping address and the billing address.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {
    public String shippingId;
    public String[] shippingMethods;
    public String email;
    public Address shippingAddress;
    public Address billingAddress;

    public MaskedWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shippingId);
        dest.writeStringArray(shippingMethods);
        dest.writeString(email);
        dest.writeParcelable(shippingAddress, flags);
        dest.writeParcelable(billingAddress, flags);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            MaskedWallet wallet = new MaskedWallet();
            wallet.shippingId = source.readString();
            wallet.shippingMethods = source.createStringArray();
            wallet.email = source.readString();
            wallet.shippingAddress = source.readParcelable(Address.class.getClassLoader());
            wallet.billingAddress = source.readParcelable(Address.class.getClassLoader());
            return wallet;
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}
