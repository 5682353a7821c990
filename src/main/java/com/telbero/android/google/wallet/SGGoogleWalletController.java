/*
 * Drives a Google Wallet checkout through one shared instance that owns a single GoogleApiClient,
 * built lazily with the Wallet API in the production environment and light theme.
 * makeMaskedWalletRequest is the only method here that builds the client, so it (or
 * setUpApiClient) has to run before the change, full wallet and notify calls, which all use the
 * stored client. Wallet responses handed back by the caller are forwarded to the server through
 * AppControllers.commandSender. Failures and cancellations are turned into named error strings and
 * broadcast as a googleWalletError event on the current activity.
 */
package com.telbero.android.google.wallet;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.ActivityHost;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage wallet
 */
public class SGGoogleWalletController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SGWalletConstants, ActivityHost {

	protected String TAG = this.getClass().getSimpleName();

	/**
	 * Created lazily by getInstance; because it is held statically, every caller shares the same
	 * API client.
	 */
	private static SGGoogleWalletController sSgGoogleWalletController;
	protected GoogleApiClient mGoogleApiClient;
	String mGoogleTransactionId;
	private MaskedWalletRequest mMaskedWalletRequest;

	private SGGoogleWalletController(){

	}

	/**
	 * Wraps the error in a one-element array of {error, occurence, errorDescription}, with
	 * occurence set to the request type and an empty description, then broadcasts it on the
	 * current activity's event controller, so a current activity must be registered in
	 * AppControllers. JSONObject.put drops a null value, so a null error leaves the object without
	 * an error key.
	 */
	private void dispatchGoogleWalletEvent(String requestType, String error) {
		JSONObject params = new JSONObject();
		JSONArray paramsArray = new JSONArray();

		try {
			params.put("error", error);
			params.put("occurence", requestType);
			params.put("errorDescription", "");
			paramsArray.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppControllers.getCurrentActivity().controllerFactory.eventController.broadcastEvent("googleWalletError", paramsArray);
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized SGGoogleWalletController getInstance() {
		if(sSgGoogleWalletController == null)
			sSgGoogleWalletController = new SGGoogleWalletController();

		return sSgGoogleWalletController;
	}

	public void changeMaskedWallet(String googleTransactionId) {
		new StringBuilder("ChangeMaskedWallet with transactionId ").append(googleTransactionId);
		Wallet.changeMaskedWallet(mGoogleApiClient, googleTransactionId, "", 1002);
	}

	/**
	 * Check the error code and its corresponding Error
	 *
	 * @param errorCode
	 */
	public void checkErrorCode(String requestType, int errorCode) {
		final String error;
		// For example, ERROR_CODE_SPENDING_LIMIT_EXCEEDED becomes
		// GoogleWalletErrorSpendingLimitExceeded; a code not listed falls to default, leaves error
		// null, is logged as the text null and is dispatched without an error key.
		switch (errorCode) {
			case WalletConstants.ERROR_CODE_AUTHENTICATION_FAILURE:
				error = "GoogleWalletErrorAuthenticationFailure";
				break;
			case WalletConstants.ERROR_CODE_BUYER_ACCOUNT_ERROR:
				error = "GoogleWalletErrorBuyerAccountError";
				break;
			case WalletConstants.ERROR_CODE_INVALID_PARAMETERS:
				error = "GoogleWalletErrorInvalidParameters";
				break;
			case WalletConstants.ERROR_CODE_INVALID_TRANSACTION:
				error = "GoogleWalletErrorInvalidTransaction";
				break;
			case WalletConstants.ERROR_CODE_MERCHANT_ACCOUNT_ERROR:
				error = "GoogleWalletErrorMerchantAccountError";
				break;
			case WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE:
				error = "GoogleWalletErrorServiceUnavailable";
				break;
			case WalletConstants.ERROR_CODE_SPENDING_LIMIT_EXCEEDED:
				error = "GoogleWalletErrorSpendingLimitExceeded";
				break;
			case WalletConstants.ERROR_CODE_UNKNOWN:
				error = "GoogleWalletErrorUnknown";
				break;
			case WalletConstants.ERROR_CODE_UNSUPPORTED_API_VERSION:
				error = "GoogleWalletErrorUnsupportedAPIVersion";
				break;
			default:
				error = null;
		}
		Log.e(TAG, String.valueOf(error));
		dispatchGoogleWalletEvent(requestType, error);
	}

	public void makeFullWalletRequestToGoogle(List<SGLineItem> lineItemList, String googleTransactionId, String totalPrice, String currencyCode) {

		// Keeps the id on the instance before the request is sent; the cart is built from the line
		// items by SGWalletUtil, while totalPrice is passed through as given rather than summed
		// here.
		mGoogleTransactionId = googleTransactionId;
		FullWalletRequest request = SGWalletUtil.createFullWalletRequest(lineItemList, googleTransactionId, totalPrice, currencyCode);
		Wallet.Payments.loadFullWallet(mGoogleApiClient, request, 1004);
	}

	/**
	 * Make a request to create MaskedWallet in googles platform
	 *
	 * @param totalPrice
	 * @param currencyCode
	 * @param appIdentifier
	 */
	public void makeMaskedWalletRequest(String totalPrice, String currencyCode, String appIdentifier) {
		// Builds and connects the client on first use; later calls reuse it.
		setUpApiClient();
		new StringBuilder("TotalPrice : ").append(totalPrice).append(" currencyCode : ").append(currencyCode);
		mMaskedWalletRequest = SGWalletUtil.createMaskedWalletRequest(totalPrice, currencyCode, appIdentifier);
		Wallet.loadMaskedWallet(mGoogleApiClient, mMaskedWalletRequest, 1001);
	}

	/**
	 * Notify google
	 *
	 * @param success
	 */
	public void notifyGoogleOnTransaction(boolean success,String telberoId) {
		// telberoId is sent as the Google transaction id. The status is 1 (success) or 6 (failed
		// for another reason).
		NotifyTransactionStatusRequest request = SGWalletUtil.createNotifyTransactionStatusRequest(telberoId, success ? 1 : 6);
		Wallet.Payments.notifyTransactionStatus(mGoogleApiClient, request);
	}

	/**
	 * The connection callbacks only log; no request is retried or queued from them.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		Log.e(TAG, "Connected google api client");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e(TAG, "Connection failed");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "Connection failed");
	}

	public void sendFullWalletResponseToServer(FullWallet fullWallet) {
		// Passes the card's transaction id, masked number, response code and status code on
		// unchanged.
		AppControllers.commandSender.sendGoogleWalletFullWallet(fullWallet.card.googleTransactionId, fullWallet.card.maskedNumber, fullWallet.card.responseCode, fullWallet.card.statusCode);
	}

	public void sendGoogleWalletCancel(String requestType) {
		Log.w(TAG, "GoogleWallet cancelled.");
		// Reports a cancellation through the same event path as Wallet errors, using a fixed error
		// name.
		dispatchGoogleWalletEvent(requestType, "GoogleWalletErrorBuyerCancelled");
	}

	public void sendGoogleWalletUpdateRequestToServer(MaskedWallet maskedWallet) {
		AppControllers.commandSender.sendGoogleWalletUpdate(maskedWallet.email, maskedWallet.billingAddress, maskedWallet.shippingAddress, maskedWallet.shippingMethods, maskedWallet.shippingId);
	}

	public void setUpApiClient() {
		// Runs only while no client exists, so a client whose connection failed is kept rather
		// than rebuilt; the application context is used so the client holds no activity.
		if (mGoogleApiClient == null) {
			Log.e(TAG, "google api is null");
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(SGAbstractApplication.getContext()).addConnectionCallbacks
					(SGGoogleWalletController.this).addOnConnectionFailedListener(SGGoogleWalletController.this);
			Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
					.setTheme(WalletConstants.THEME_LIGHT).build();
			builder.addApi(Wallet.API, walletOptions);
			mGoogleApiClient = builder.build();
			mGoogleApiClient.connect();
		}
	}

}
