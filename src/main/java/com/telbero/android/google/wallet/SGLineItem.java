/*
 * Reads one cart line from a JSON object into five strings once, at construction, and the getters
 * return them unchanged. No value is parsed as a number, so quantity and prices keep the server's
 * text, e.g. "2.00".
 */
package com.telbero.android.google.wallet;

import org.json.JSONObject;

/**
 * One item of a wallet cart as the server sends it, e.g. { role : "regular", label : "lable",
 * quantity : "1", unitPrice : "2.00", price : "2.00" }. A missing value stays null.
 */
public class SGLineItem {

    private final String itemRole;
    private final String description;
    private final String itemQuantity;
    private final String itemUnitPrice;
    private final String itemTotalPrice;

    /**
     * optString with a null fallback gives null for an absent key, so a caller must check each
     * getter for null before using it.
     */
    public SGLineItem(JSONObject item) {
        itemRole = item.optString("role", null);
        description = item.optString("label", null);
        itemQuantity = item.optString("quantity", null);
        itemUnitPrice = item.optString("unitPrice", null);
        itemTotalPrice = item.optString("price", null);
    }

    /**
     * @return "regular", "shipping" or "tax"
     */
    public String getItemRole() {
        return itemRole;
    }

    public String getDescription() {
        return description;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public String getItemUnitPrice() {
        return itemUnitPrice;
    }

    public String getItemTotalPrice() {
        return itemTotalPrice;
    }
}
