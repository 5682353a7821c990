/*
 * Builds one OkHttpClient per instance with persistent cookies, a custom TLS socket factory,
 * redirects followed, and fixed timeouts. The cookie jar is a public final field, so it is the
 * same store the client reads and writes cookies through.
 */
package com.telbero.android.lib.controller.http;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.core.network.tls.socket.TlsSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient implements ActivityHost {
    public final static String TAG = HttpClient.class.getSimpleName();
    public final PersistentCookieJar cookieJar;
    public OkHttpClient okHttpClient = null;

    public HttpClient() {
        CookiePersistor persistor = new SharedPrefsCookiePersistor(
                SGAbstractApplication.getContext());
        // SetCookieCache holds cookies in memory, and SharedPrefsCookiePersistor stores them in
        // the application's shared preferences.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), persistor);
        TlsSocketFactory sslFactory = null;
        try {
            sslFactory = new TlsSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();

        // full redirect coverage allowed
        okhttpClientBuilder.followRedirects(true);
        // OkHttp takes an X509TrustManager alongside the socket factory; here it is the factory's
        // own trustManager field.
        okhttpClientBuilder.sslSocketFactory(sslFactory, sslFactory.trustManager);

        // 20000 ms, or 20 seconds, for each of the connect, read and write timeouts.
        okhttpClientBuilder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        okhttpClientBuilder.readTimeout(20000, TimeUnit.MILLISECONDS);
        okhttpClientBuilder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        okhttpClientBuilder.cookieJar(cookieJar);

        this.okHttpClient = okhttpClientBuilder.build();
    }
}
