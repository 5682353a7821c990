package com.telbero.android.outsidescratch;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutsideScratchTest {
    @Test
    public void cookies() throws Exception {
        HttpUrl url = HttpUrl.parse("https://api.shop.example/a/b");
        PersistentCookieJar jar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()));
        jar.saveFromResponse(url, Arrays.asList(
            Cookie.parse(url, "sid=1; Path=/; Secure; HttpOnly; Max-Age=3600"),
            Cookie.parse(url, "sess=2; Path=/"),
            Cookie.parse(url, "dom=3; Domain=shop.example; Path=/a; Max-Age=3600"),
            Cookie.parse(url, "old=4; Path=/; Max-Age=1")));
        System.out.println("JAR1 " + jar.loadForRequest(url));
        Thread.sleep(1100);
        PersistentCookieJar jar2 = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()));
        System.out.println("JAR2 " + jar2.loadForRequest(url));
        System.out.println("JAR2 http " + jar2.loadForRequest(HttpUrl.parse("http://api.shop.example/")));
        System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("CookiePersistence", 0).getAll());
    }
}
