/*
 * Makes a thread die with an uncaught exception after a CrashReporter is created, and checks that
 * a crash report was posted to a path ending in /crash before the earlier default handler ran.
 * HTTP goes through an interceptor that records each request and answers 200, so nothing leaves
 * the test.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void crashIsReportedBeforeThePreviousHandlerRuns() throws Exception {
        final List<Request> posted = new ArrayList<>();
        final List<Integer> postedWhenHandedOn = new ArrayList<>();
        AppControllers.httpController.okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            posted.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(null, "")).build();
        }).build();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This handler notes how many posts exist when it is reached; a count of 1 proves the
        // report was sent first.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> postedWhenHandedOn.add(posted.size()));
        AppConfig.debug = false;
        try {
            // Created after the recording handler is installed, since that handler is the one the
            // assertions expect to be handed the crash.
            new CrashReporter();
            Thread appThread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            appThread.start();
            appThread.join();
        } finally {
            // Restoring in finally keeps the debug flag and the default handler from leaking into
            // other tests even if join fails.
            AppConfig.debug = true;
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        assertEquals(1, (int) postedWhenHandedOn.get(0));
        assertTrue(posted.get(0).url().encodedPath().endsWith("/crash"));
        Buffer body = new Buffer();
        posted.get(0).body().writeTo(body);
        JSONObject report = new JSONObject(body.readUtf8());
        assertEquals("IllegalStateException", report.getString("errorClass"));
        assertTrue(report.getString("errorStack").contains("boom"));
    }
}
