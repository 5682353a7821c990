/*
 * Stand-in for the Facebook SDK's CallbackManagerImpl (a sign-in service): maps request codes to the
 * callbacks that take their results; RequestCodeOffset gives the activity request code of each
 * kind of request.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login;

        /**
         * Here Login's code is 0x1100 + 0 = 4352, while the SDK's default base is 0xface.
         */
        private static final int REQUEST_CODE_BASE = 0x1100;

        public int toRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
