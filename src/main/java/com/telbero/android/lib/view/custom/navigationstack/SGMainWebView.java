package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.controller.listener.CommandListener;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Informs the corresponding container via the command listener.
 */
public class SGMainWebView extends SGWebView {

    /**
     * Must be set through setMainContentCommandListener before any event, message or title update
     * arrives. Every forwarding method below calls it without a null check.
     */
    private CommandListener commandListener;

    /**
     * Instantiates a new sG main web view.
     * 
     * @param context
     *            the context
     */
    public SGMainWebView(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new sG main web view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SGMainWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new sG main web view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public SGMainWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Page events are handled by the owning container, not by the web view.
     */
    @Override
    public final void handleEvent(final String method, final String eventAction, final String type, final JSONObject data, final JSONObject options, final boolean hasEventResponse) {
        commandListener.forwardNavigationBar(method, eventAction, type, data, options, hasEventResponse);
    }

    @Override
    public final void onMessageReceived(final String message) {
        // Only the message "1" means the library is active. Any other text, including null, means
        // inactive.
        commandListener.setRefreshEnabled("1".equals(message));
    }

    @Override
    public final void onStateChanged(final boolean libActive) {
        commandListener.setRefreshEnabled(libActive);
    }

    /**
     * Sets the command listener of this web view.
     * 
     * @param commandListener
     *            the new command listener
     */
    public void setMainContentCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void setNavigationBarParams(String title, JSONObject params) {
        commandListener.setNavigationBarParams(title, params);
    }
}
