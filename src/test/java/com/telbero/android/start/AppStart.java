package com.telbero.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbero.android.app.AppControllers;
import com.telbero.android.view.SGStartupPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The start (README: <code>mvn -q test -Dtest=AppStart</code>): runs the app in Robolectric as
 * Android would, against the stand-in API server, prints what the main screen shows and saves a
 * screenshot of it as target/main-screen.png. It does the host's part only: Android has created
 * SGApplication; this starts the launcher SGStartupPage, then the activity that it starts, and runs
 * the main looper. Not named *Test, so the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The folder of the stand-in server's commands and pages. */
    static final File SERVER_FOLDER = new File("stubs/server");

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(SERVER_FOLDER, 0).start();
        try {
            Activity main = launch(server);
            // The log lives in the activity's files folder; if the app wrote none, an empty string
            // is printed instead of failing on a missing file.
            File log = new File(main.getFilesDir(), "sg_log.txt");
            System.out.println("[start] the app's log (" + log.getName() + "):");
            System.out.print(log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "");
            System.out.println("[start] main screen: " + main.getClass().getName());
            StringBuilder views = new StringBuilder();
            // The decor view is the window's root, so the tree covers the window frame as well as
            // the activity's own layout.
            describe(main.getWindow().getDecorView(), "  ", views);
            System.out.print(views);
            File png = new File("target/main-screen.png");
            screenshot(main.getWindow().getDecorView(), png);
            System.out.println("[start] screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Stores the server's URL as the app's server setting (as the server-config dialog saves it,
     * with "don't ask again"), starts the app and runs it until it has handled the server's reply.
     *
     * @return the activity that SGStartupPage started
     */
    static Activity launch(ApiServer server) throws Exception {
        // Both values must be written before startApp, because the app reads them while it starts.
        // A 0 for show_server_config_dialog skips the dialog that
        // theServerConfigDialogPointsTheAppAtAServer drives.
        AppControllers.preferenceController.putString("sg_api_server_url", server.url());
        AppControllers.preferenceController.putInt("show_server_config_dialog", 0);
        Activity main = startApp();
        awaitReply(server);
        return main;
    }

    /**
     * Starts SGStartupPage as the launcher does, then the activity it starts.
     *
     * @return the activity that SGStartupPage started
     */
    static Activity startApp() throws ClassNotFoundException {
        // setClass names SGStartupPage directly, so the intent does not depend on matching the
        // launcher filter in the manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SGStartupPage.class);
        // setup() drives the activity from create through resume and makes it visible, so whatever
        // SGStartupPage starts during those steps has been recorded.
        Activity startup = Robolectric.buildActivity(SGStartupPage.class, launcher).setup().get();
        // Robolectric only records a started activity and does not run it, so the next one is
        // built by hand from that intent. If SGStartupPage started nothing, next is null and the
        // following line throws.
        Intent next = shadowOf(startup).getNextStartedActivity();
        // The class comes from the intent's component, so whichever screen SGStartupPage chose is
        // built. asSubclass throws ClassCastException if that class is no Activity.
        Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(mainClass, next).setup().get();
    }

    /**
     * Runs the main looper until the server has received a batch (20 s at most), then 2 s more:
     * the reply is read on another thread, which hands its commands to the main thread.
     */
    static void awaitReply(ApiServer server) throws InterruptedException {
        // The deadline uses wall-clock time because the reply arrives on real threads. Each pass
        // costs about 50 ms, so 20000 ms allows about 400 passes. If nothing arrives in that time,
        // nothing is thrown here, and the caller's later checks fail instead.
        long deadline = System.currentTimeMillis() + 20000;
        while (server.received().isEmpty() && System.currentTimeMillis() < deadline) {
            runMainLooper(Duration.ofMillis(50));
        }
        // 40 passes of 50 ms make the extra 2 s. That gives the reply time to come back and its
        // commands time to be posted to the main thread and run.
        for (int i = 0; i < 40; i++) {
            runMainLooper(Duration.ofMillis(50));
        }
    }

    /** Runs what is due on the main looper, advances its clock and waits a little for other threads. */
    private static void runMainLooper(Duration step) throws InterruptedException {
        // idleFor moves the main looper's clock forward by the step and runs everything that
        // became due, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(step);
        // The real sleep lets the server and the reading thread make progress, which the looper's
        // clock alone does not.
        Thread.sleep(step.toMillis());
    }

    /** One line per view: class, id, size, visibility if not shown, and a web view's URL. */
    static void describe(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName gives the id's name from the resources, for example
                // viewSplashScreen. An id with no resource entry falls back to its number.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            // Only VISIBLE is left unmarked, and any other value that is not GONE is written as
            // invisible.
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof WebView) {
            // A WebView that has not loaded a page may give a null URL, which StringBuilder writes
            // as "null".
            out.append(' ').append(((WebView) view).getUrl());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces. For example, a root at "  " puts its children at
                // four spaces and their children at six.
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static void screenshot(View root, File file) throws IOException {
        // createBitmap rejects a width or height of 0, so the root must already be laid out, as it
        // is after setup() and the looper runs.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ if it is missing. Its result is not checked, so a failure only
        // shows up as the FileOutputStream error.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
