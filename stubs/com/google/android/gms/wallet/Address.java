/*
 * Stand-in for Google Wallet's Address (a billing service): a postal address of a masked wallet,
 * kept in a Parcel with it.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The library's Address is read through getters such as getName and getAddress1. This stub has
 * public fields and no getters.
 */
public final class Address implements Parcelable {
    public String name;
    public String address1;
    public String city;
    public String postalCode;
    public String countryCode;

    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address1);
        dest.writeString(city);
        dest.writeString(postalCode);
        dest.writeString(countryCode);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            Address address = new Address();
            address.name = source.readString();
            address.address1 = source.readString();
            address.city = source.readString();
            address.postalCode = source.readString();
            address.countryCode = source.readString();
            return address;
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
