package com.telbero.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app10810.R;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;
import com.telbero.android.view.SGStartupPage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A new server is made in startServer for each test. Its received list holds the text the app
     * sent, in order.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(AppStart.SERVER_FOLDER, 0).start();
        // deviceId is static, so a value left over from an earlier test could let the "device-1"
        // check pass without any reply; clearing it first prevents that.
        AppConfig.deviceId = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The start as Android runs it: appStart reaches the server at the stored URL, and the
     * commands of the reply (stubs/server/commands/appStart.json) are performed.
     */
    @Test
    public void appStartReachesTheServerAndTheReplyIsPerformed() throws Exception {
        Activity main = AppStart.launch(server);

        // launch has set show_server_config_dialog to 0, so no dialog appears. On Robolectric's
        // default screen, the launcher picks the phone activity.
        assertTrue(main instanceof SGActivitySmartphone);
        assertAppStartReceived();
        // storeCacheString "did"
        assertEquals("device-1", AppConfig.deviceId);
        // openPage and showTab: the tab's page is the one from the server
        StringBuilder views = new StringBuilder();
        AppStart.describe(main.getWindow().getDecorView(), "", views);
        // The page is found by text in the view dump, since describe prints each WebView's URL.
        // The dump doubles as the failure message.
        assertTrue(views.toString(), views.toString().contains(server.url() + "home.html"));
        // hideSplashScreen
        assertEquals(View.GONE, main.findViewById(R.id.viewSplashScreen).getVisibility());
    }

    /**
     * The launcher enables the phone screen, which a start on a tablet disabled, and disables the
     * tablet's.
     */
    @Test
    public void theLauncherEnablesOnlyThisDevicesScreen() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName phone = new ComponentName(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class);
        ComponentName tablet = new ComponentName(RuntimeEnvironment.getApplication(), SGActivityTablet.class);
        // The phone screen is disabled first, as a tablet start would leave it. The test then
        // shows the launcher turning it back on, rather than just finding the default state.
        packages.setComponentEnabledSetting(phone, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // The settings are checked straight after setup without running the looper, so the change
        // must happen while the activity is being created.
        Robolectric.buildActivity(SGStartupPage.class).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(phone));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(tablet));
    }

    /**
     * A debug build started with no stored setting asks for the server first: the URL confirmed
     * in the server-config dialog gets appStart, and is stored with "don't ask again".
     */
    @Test
    public void theServerConfigDialogPointsTheAppAtAServer() throws Exception {
        // launch is skipped, so neither the URL nor the dialog setting is written, and the debug
        // build shows the dialog.
        Activity main = AppStart.startApp();
        // A single idle lets the dialog show. The empty received list proves that the app holds
        // appStart back until the dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received().isEmpty());

        DialogFragment fragment = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("SGServerConfigDialog");
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.etApiServerUrl)).setText(server.url());
        ((CheckBox) dialog.findViewById(R.id.cbSaveConfig)).setChecked(true);
        // a port that is no number is not stored, and stops nothing else
        ((EditText) dialog.findViewById(R.id.etNsLoggerPort)).setText("80a");
        // The click saves and applies the dialog's values, and the reply is then awaited just as
        // launch does it.
        dialog.findViewById(R.id.btnConfirmInput).performClick();
        AppStart.awaitReply(server);

        assertAppStartReceived();
        assertEquals("device-1", AppConfig.deviceId);
        // The defaults passed here differ from the values expected: "" for the URL and 1 for the
        // dialog flag. A value that was never stored therefore fails the check instead of passing
        // by chance.
        assertEquals(server.url(), AppControllers.preferenceController.getString("sg_api_server_url", ""));
        assertEquals(0, AppControllers.preferenceController.getInt("show_server_config_dialog", 1));
        assertEquals(0, AppControllers.preferenceController.getInt("sg_ns_logger_port", 0));
    }

    private void assertAppStartReceived() {
        List<String> received = server.received();
        // Only the first batch is checked, and only for the appStart name in its JSON text. The
        // whole list is the failure message.
        assertTrue(received.toString(), !received.isEmpty() && received.get(0).contains("\"name\":\"appStart\""));
    }
}
