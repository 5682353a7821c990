/*
 * Drives the host activity's wallet commands and checks where their outcomes land: failures as
 * googleWalletError events on a registered page, paid masked and full wallets as commands posted
 * to a local ApiServer. Results are queued with Wallet.setNextResult before a request and
 * delivered when the main looper idles, while Wallet.lastRequest exposes the request that was
 * built. The page's event helper is replaced so events are collected in pageEvents instead of
 * reaching a web page.
 */
package com.telbero.android.google.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.wallet.Address;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.HostActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The wallet commands of the activity, through the wallet stand-in's activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFlowTest {

    /**
     * One regular line of 10.00 plus a tax line of 1.90, passed as the JSON string the activity's
     * wallet methods take.
     */
    private static final String ITEMS = "[{\"role\":\"regular\",\"label\":\"Shirt\",\"quantity\":\"1\","
            + "\"unitPrice\":\"10.00\",\"price\":\"10.00\"},{\"role\":\"tax\",\"label\":\"VAT\",\"price\":\"1.90\"}]";

    private final List<SGEventData> pageEvents = new ArrayList<>();
    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        SGWebView page = new SGWebView(activity);
        page.eventCallHelper = new EventCallHelper(page) {
            @Override
            public void dispatchEvent(SGEventData event) {
                pageEvents.add(event);
            }
        };
        // Only googleWalletError is routed to this page, so pageEvents collects nothing else.
        activity.controllerFactory.eventController.viewsByEvent.put("googleWalletError",
                new ArrayList<>(Collections.singletonList(page)));
    }

    private JSONObject walletError(int index) throws Exception {
        // Fails unless the event at index is googleWalletError, then returns the first element of
        // its data array, which holds error and occurence.
        assertEquals("googleWalletError", pageEvents.get(index).eventName);
        return pageEvents.get(index).data.getJSONObject(0);
    }

    @Test
    public void unpaidRequestsEndAsCancelledByTheBuyer() throws Exception {
        // No result is queued here, and both requests are expected to come back as a buyer
        // cancellation, one event per request.
        activity.requestMaskedWallet(ITEMS, "shop", "EUR");
        // Results are delivered through the main looper, so it is idled after each request before
        // the next one starts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.requestFullWallet(ITEMS, "shop", "EUR", "google-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pageEvents.size());
        assertEquals("GoogleWalletErrorBuyerCancelled", walletError(0).getString("error"));
        assertEquals("maskedWallet", walletError(0).getString("occurence"));
        assertEquals("GoogleWalletErrorBuyerCancelled", walletError(1).getString("error"));
        assertEquals("fullWallet", walletError(1).getString("occurence"));
    }

    @Test
    public void walletErrorCodeReachesThePageByName() throws Exception {
        // RESULT_FIRST_USER with an error code extra makes the next request fail; the page
        // receives the code's name, not its number.
        Wallet.setNextResult(Activity.RESULT_FIRST_USER, new Intent().putExtra(
                "com.google.android.gms.wallet.EXTRA_ERROR_CODE", WalletConstants.ERROR_CODE_SPENDING_LIMIT_EXCEEDED));

        activity.changeMaskedWallet("google-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pageEvents.size());
        assertEquals("GoogleWalletErrorSpendingLimitExceeded", walletError(0).getString("error"));
        assertEquals("maskedWallet", walletError(0).getString("occurence"));
    }

    @Test
    public void paidWalletsGoToTheServer() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/server"), 0).start();
        String serverScript = AppConfig.serverScript;
        // Server posts are pointed at the local server; the finally block puts the previous
        // endpoint back so later tests are unaffected.
        AppConfig.serverScript = server.url();
        try {
            MaskedWallet masked = new MaskedWallet();
            masked.email = "buyer@example.com";
            masked.billingAddress = new Address();
            masked.billingAddress.city = "Berlin";
            masked.shippingAddress = new Address();
            masked.shippingAddress.city = "Hamburg";
            masked.shippingMethods = new String[] {"standard"};
            masked.shippingId = "shipping-1";
            // A masked wallet with an email, both addresses, one shipping method and a shipping id
            // is returned for the masked request.
            Wallet.setNextResult(Activity.RESULT_OK,
                    new Intent().putExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET", masked));
            activity.requestMaskedWallet(ITEMS, "shop", "EUR");
            shadowOf(Looper.getMainLooper()).idle();

            FullWallet full = new FullWallet();
            full.card.googleTransactionId = "google-1";
            full.card.maskedNumber = "**** 1111";
            full.card.responseCode = 1;
            full.card.statusCode = 2;
            Wallet.setNextResult(Activity.RESULT_OK,
                    new Intent().putExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET", full));
            activity.requestFullWallet(ITEMS, "shop", "EUR", "google-1");
            shadowOf(Looper.getMainLooper()).idle();

            // The posts can still be in flight after the looper idles, so the server is polled
            // every 20 ms for up to 10 s before they are counted.
            long deadline = System.currentTimeMillis() + 10000;
            while (server.received().size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(2, server.received().size());
            // The first post carries googleWalletUpdate built from the masked wallet, the second
            // googleWalletFullWalletResponse built from the full wallet's card.
            JSONObject update = new JSONObject(server.received().get(0)).getJSONArray("cmds").getJSONObject(0);
            assertEquals("googleWalletUpdate", update.getString("name"));
            JSONObject params = update.getJSONObject("params");
            assertEquals("buyer@example.com", params.getString("email"));
            assertEquals("Berlin", params.getJSONObject("billingAddress").getString("city"));
            assertEquals("Hamburg", params.getJSONObject("shippingAddress").getString("city"));
            assertEquals("standard", params.getJSONArray("shippingMethods").getString(0));
            assertEquals("shipping-1", params.getString("shippingId"));

            JSONObject response = new JSONObject(server.received().get(1)).getJSONArray("cmds").getJSONObject(0);
            assertEquals("googleWalletFullWalletResponse", response.getString("name"));
            params = response.getJSONObject("params");
            assertEquals("google-1", params.getString("googleTransactionId"));
            assertEquals("**** 1111", params.getString("maskedNumber"));
            assertEquals(1, params.getInt("responseCode"));
            assertEquals(2, params.getInt("statusCode"));
            // A paid flow sends no googleWalletError to the page.
            assertTrue(pageEvents.isEmpty());
        } finally {
            AppConfig.serverScript = serverScript;
            server.stop();
        }
    }

    @Test
    public void requestsCarryEachValueInItsPlace() throws Exception {
        // Worked total: 80.00 + 5.00 + 4.90 shipping + 16.15 tax = 106.05, so shipping and tax
        // lines count toward both the estimated total and the cart total.
        String items = "[{\"role\":\"regular\",\"label\":\"Shirt\",\"quantity\":\"2\",\"unitPrice\":\"40.00\","
                + "\"price\":\"80.00\"},{\"role\":\"regular\",\"label\":\"Cap\",\"quantity\":\"1\","
                + "\"unitPrice\":\"5.00\",\"price\":\"5.00\"},{\"role\":\"shipping\",\"label\":\"Post\","
                + "\"price\":\"4.90\"},{\"role\":\"tax\",\"label\":\"VAT\",\"price\":\"16.15\"}]";
        activity.requestMaskedWallet(items, "merchant-77", "EUR");
        // No looper idle is needed here: the request is read from Wallet.lastRequest right after
        // it is built.
        MaskedWalletRequest masked = (MaskedWalletRequest) Wallet.lastRequest;
        assertEquals("EUR", masked.currencyCode);
        assertEquals("106.05", masked.estimatedTotalPrice);
        assertEquals("merchant-77", masked.merchantName);

        activity.requestFullWallet(items, "merchant-77", "EUR", "gtx-555");
        FullWalletRequest full = (FullWalletRequest) Wallet.lastRequest;
        assertEquals("gtx-555", full.googleTransactionId);
        assertEquals("106.05", full.cart.totalPrice);
        assertEquals("EUR", full.cart.currencyCode);

        // false for this call is expected to go out as status 6 with the same transaction id.
        activity.notifyWalletTransaction(false, "gtx-555");
        NotifyTransactionStatusRequest notify = (NotifyTransactionStatusRequest) Wallet.lastRequest;
        assertEquals("gtx-555", notify.googleTransactionId);
        assertEquals(6, notify.status);
    }

    @Test
    public void itemsBeforeAMalformedOneAreKept() {
        // The second array element is the number 5, not an object; the shipping line before it
        // still comes back as the only item.
        List<SGLineItem> items = SGWalletUtil.getItemList("[{\"role\":\"shipping\",\"label\":\"Post\",\"price\":\"4.90\"}, 5]");

        assertEquals(1, items.size());
        assertEquals("shipping", items.get(0).getItemRole());
        assertEquals("Post", items.get(0).getDescription());
        assertEquals("4.90", items.get(0).getItemTotalPrice());
    }
}
