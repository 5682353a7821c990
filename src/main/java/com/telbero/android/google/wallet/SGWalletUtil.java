/*
 * Turns checkout data into Google Wallet request objects. SGLineItem lists become Wallet line
 * items inside a cart, and plain strings become masked, full and notify requests. Item totals are
 * summed as decimals, and a JSON array string is parsed into SGLineItem objects. All helpers are
 * static and keep no state.
 */
package com.telbero.android.google.wallet;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.telbero.android.lib.common.ActivityHost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Util methods which are needed for Wallet
 */
public class SGWalletUtil implements SGWalletConstants, ActivityHost {

    private static final BigDecimal MICROS = new BigDecimal(1.0);

    /**
     * Private, so the class is used only through its static methods.
     */
    private SGWalletUtil() {
    }

    /**
     * Each input item yields exactly one entry: regular items carry description, quantity, unit
     * price and total price; shipping (role 2) and tax (role 1) carry only description and total;
     * any other role adds null. The role must be non-null, since equals is called on it.
     */
    private static List<LineItem> buildLineItems(List<SGLineItem> lineItems) {
        List<LineItem> items = new ArrayList<LineItem>();
        LineItem item;

        for (SGLineItem lineItem : lineItems) {
            String role = lineItem.getItemRole();
            if (role.equals("regular")) {
                item = LineItem.newBuilder().setDescription(lineItem.getDescription()).setQuantity(lineItem.getItemQuantity())
                        .setUnitPrice(lineItem.getItemUnitPrice()).setTotalPrice(lineItem.getItemTotalPrice()).build();
            } else if (role.equals("shipping")) {
                item = LineItem.newBuilder().setDescription(lineItem.getDescription()).setRole(2).setTotalPrice(lineItem.getItemTotalPrice())
                        .build();
            } else if (role.equals("tax")) {
                item = LineItem.newBuilder().setDescription(lineItem.getDescription()).setRole(1).setTotalPrice(lineItem.getItemTotalPrice())
                        .build();
            } else {
                item = null;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Form a request for the full wallet from google
     *
     * @param lineItems Selected list of line items
     * @param googleTransactionId
     * @param totalPrice
     * @param currencyCode
     */
    public static FullWalletRequest createFullWalletRequest(List<SGLineItem> lineItems, String googleTransactionId,
            String totalPrice, String currencyCode) {
        List<LineItem> items = buildLineItems(lineItems);
        // The cart's total is the given string, not the sum of the line items; getTotalPrice can
        // supply a matching value.
        Cart cart =
                Cart.newBuilder().setCurrencyCode(currencyCode).setTotalPrice(totalPrice).setLineItems(items).build();
        return FullWalletRequest.newBuilder().setGoogleTransactionId(googleTransactionId).setCart(cart).build();
    }

    /**
     * Create a masked wallet request
     *
     * @param totalPrice
     * @param currencyCode
     * @param appIdentifier
     */
    public static MaskedWalletRequest createMaskedWalletRequest(String totalPrice,
            String currencyCode, String appIdentifier) {
        // A shipping address is always requested, and the merchant name shown is the app
        // identifier passed in.
        return MaskedWalletRequest.newBuilder().setMerchantName(appIdentifier).setCurrencyCode(currencyCode)
                .setShippingAddressRequired(true).setEstimatedTotalPrice(totalPrice).build();
    }

    /**
     * Create a notify transaction request
     *
     * @param googleTransactionId
     * @param status
     */
    public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(
            String googleTransactionId, int status) {
        return NotifyTransactionStatusRequest.newBuilder().setGoogleTransactionId(googleTransactionId).setStatus(status).build();
    }

    /**
     * The sum of the items' totals, e.g. "106.05".
     */
    public static String getTotalPrice(List<SGLineItem> lineItems) {
        // BigDecimal keeps exact decimal digits; for example, "100.00" plus "6.05" adds with scale
        // 2, and toPlainString keeps the result out of exponent form. A total that is not a
        // decimal string throws NumberFormatException.
        BigDecimal total = BigDecimal.ZERO;
        for (SGLineItem lineItem : lineItems) {
            total = total.add(new BigDecimal(lineItem.getItemTotalPrice()));
        }
        return total.toPlainString();
    }

    /**
     * Get List of items from JSON
     *
     * @param str
     */
    public static List<SGLineItem> getItemList(String str) {
        List<SGLineItem> itemList = new ArrayList<SGLineItem>();
        // Null or blank input returns an empty list; on malformed JSON or a non-object element the
        // loop stops, and the items parsed before it are still returned.
        if (str != null && str.trim().length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    itemList.add(new SGLineItem(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }
}
