package selriren.a0001;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import selriren.a0001.login.LoginActivity;
import selriren.a0001.main.MainActivity;
import selriren.a000101.R;
import stub.MemberServiceStub;

/**
 * Starts the stand-in backend on a free port and points api.url at it; waits by running the main
 * looper, where Volley and the image loader deliver.
 */
public abstract class StubBackendTest {

    static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = MemberServiceStub.start(0, "stubs/member-data.json");
    }

    @Before
    public void pointAtBackend() {
        System.setProperty("api.url", MemberServiceStub.url(server));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
    }

    /** Points api.url at a port of this machine where nothing listens. */
    public static void pointAtClosedPort() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /** Points api.url at a path the stand-in doesn't serve: each call gets a failure result. */
    public static void pointAtUnknownPath() {
        System.setProperty("api.url", System.getProperty("api.url") + "Old/");
    }

    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * A first run through the app: the version check, the second country, its confirm dialog,
     * member creation and login; returns the MainActivity that the login starts.
     */
    public static MainActivity firstRun() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner spinner = waitForView(login, R.id.sp_country);
        waitFor(() -> spinner.getCount() == 3);
        spinner.setSelection(1);
        login.findViewById(R.id.btn_confirmCountry).performClick();
        click(dialogWith(login.getString(R.string.confirmCountry).replace("%s", "United States")), DialogInterface.BUTTON_POSITIVE);
        waitFor(login::isFinishing);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The showing alert with that message, once it shows. */
    public static AlertDialog dialogWith(String message) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    found[0] = (AlertDialog) dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T waitForView(Activity activity, int id) throws InterruptedException {
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return (T) activity.findViewById(id);
    }

    /**
     * Runs the main looper until the condition holds, at most ten seconds; the clock moves on so
     * that screen transitions end.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
