/*
 * Sends batches of commands to the API server one at a time and hands the server's reply commands
 * to the main thread. enqueue puts a batch on a single-threaded executor. send posts the batch and
 * waits for the reply, parses it with Gson, and posts any commands it contains to SGCommandHandler
 * on the main looper. A failed request is logged and dropped, never retried. The single instance
 * is shared by every caller.
 */
package com.telbero.android.lib.core.command.app.queue;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.core.command.app.AppCommand;
import com.telbero.android.lib.util.AppConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The queue of requests to the API server. Each batch is posted in turn, as the JSON of its
 * SGCommandsJson, to the server url; the reply has the same shape ({"cmds": [...]}) and its
 * commands are performed on the main thread as commands from the server.
 */
public final class RequestQueue {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RequestQueue instance;
    private final String tag = getClass().getSimpleName();
    // One worker, so the batches reach the server in the order they were dispatched.
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that two threads calling at once still get one queue and one worker.
     */
    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    /**
     * Returns at once. The batch waits in the unbounded queue behind every batch enqueued before
     * it.
     */
    public void enqueue(final AppCommand command) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(command);
            }
        });
    }

    /**
     * Drops the requests that have not been sent yet.
     */
    public void clear() {
        // Only removes runnables still waiting. A batch already inside send goes on and its reply
        // is still performed.
        executor.getQueue().clear();
    }

    @SuppressWarnings("unchecked")
    void send(AppCommand command) {
        LocalLogger.info(tag, "request " + command.requestId + ": " + command.commands);
        // The body is the batch's toString, posted to AppConfig.serverScript with a JSON media
        // type.
        Request request = new Request.Builder().url(AppConfig.serverScript)
                .post(RequestBody.create(JSON, command.commands.toString())).build();
        // execute blocks the worker until the reply arrives, which keeps the batches strictly in
        // order. try-with-resources closes the response on every path.
        try (Response response = AppControllers.httpController.okHttpClient.newCall(request).execute()) {
            // A non-2xx status or a missing body ends this request. Only a log line records it.
            if (!response.isSuccessful() || response.body() == null) {
                LocalLogger.warning(tag, "request " + command.requestId + " failed: " + response.code());
                return;
            }
            // Gson maps the reply to nested Maps and Lists, with every number as a Double. An
            // empty body gives null, and malformed JSON throws a RuntimeException that the catch
            // below logs.
            Map<String, Object> reply = new Gson().fromJson(response.body().string(),
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
            // If "cmds" is not a JSON array, the cast throws ClassCastException, which the catch
            // below logs. A reply of {} gives null, and nothing is posted.
            final List<Map<String, Object>> commands = reply == null ? null : (List<Map<String, Object>>) reply.get("cmds");
            if (commands != null && !commands.isEmpty()) {
                // The commands run later on the main thread. The worker may already be sending the
                // next batch before they are performed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SGCommandHandler.getInstance().performCommands(commands, null);
                    }
                });
            }
        } catch (IOException | RuntimeException e) {
            // Covers network failures and parse errors alike, so one bad reply does not stop the
            // worker from sending later batches.
            LocalLogger.error(tag, "request " + command.requestId + " failed: " + e);
        }
    }
}
