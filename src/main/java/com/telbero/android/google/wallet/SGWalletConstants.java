package com.telbero.android.google.wallet;

/**
 * Shared by the wallet classes; it declares nothing.
 */
public interface SGWalletConstants {
}
