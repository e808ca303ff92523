/*
 * Robolectric tests that launch LoginActivity with a chosen installed versionName and follow it
 * through the version check, the country list, a first login and an automatic login from a stored
 * code. They also cover each way it can stop: an unknown version, an unknown endpoint, a closed
 * port or no network. The backend and the offline state come from the base class's helpers, and
 * the tests wait for dialogs, views and fragments before asserting.
 */
package selriren.a0001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.data.Store;
import selriren.a0001.app.AppController;
import selriren.a0001.login.LoginActivity;
import selriren.a0001.login.fragments.CountrySelectFragment;
import selriren.a0001.main.MainActivity;
import selriren.a000101.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubBackendTest {

    static LoginActivity launch(String versionName) {
        Context context = RuntimeEnvironment.getApplication();
        // The version must be patched before the activity is built, because CheckVersionRequest
        // reads versionName from the package manager in its constructor.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = versionName;
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The alert with that message shows, and its button closes the activity. */
    static void exitsWith(LoginActivity login, String message) throws InterruptedException {
        click(dialogWith(message), DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void currentVersionLeadsToTheCountryList() throws Exception {
        LoginActivity login = launch("1.0.0");
        assertTrue(login.getApplication() instanceof AppController);
        assertEquals("1.0.0", ((TextView) login.findViewById(R.id.tv_version)).getText().toString());
        // Waits for the country screen's spinner, then for the three countries to arrive.
        Spinner countries = waitForView(login, R.id.sp_country);
        waitFor(() -> countries.getCount() == 3);
        assertEquals("Taiwan", countries.getItemAtPosition(0));

        // Back on the country screen must finish the activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstRunStoresTheMemberAndOpensMain() throws Exception {
        MainActivity main = firstRun();
        Store store = new Store(main);
        // The stored IDT code must be 36 characters long, and MainActivity must carry the same
        // code and user id that onLoginSuccess stored.
        assertEquals(36, store.get("LOGIN_IDTCODE").length());
        assertEquals(store.get("LOGIN_IDTCODE"), main.idtCode);
        assertEquals(store.get("LOGIN_USER_ID"), main.userId);
        // The stored language is in getLocaleString's language-COUNTRY form.
        assertEquals("en-US", store.get("LOGIN_USER_LANGUAGES"));
    }

    @Test
    public void storedCodeLogsInWithoutTheCountryStep() throws Exception {
        String idtCode = firstRun().idtCode;
        LoginActivity login = launch("1.0.0");
        waitFor(login::isFinishing);
        // A spinner with no adapter shows that no country list was filled on this launch.
        assertNull(((Spinner) login.findViewById(R.id.sp_country)).getAdapter());
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(idtCode, new Store(login).get("LOGIN_IDTCODE"));
    }

    @Test
    public void refusedLoginShowsTheMessageAndTheCountriesAgain() throws Exception {
        // A code the backend does not know, so the automatic login is refused.
        new Store(RuntimeEnvironment.getApplication()).put("LOGIN_IDTCODE", "not-a-member");
        LoginActivity login = launch("1.0.0");
        // After the refusal message, the country screen must come back with the list filled again.
        dialogWith("This member is unknown; please choose your country again.");
        Spinner countries = waitForView(login, R.id.sp_country);
        waitFor(() -> countries.getCount() == 3);
        assertTrue(login.getCurrentFragment() instanceof CountrySelectFragment);
    }

    @Test
    public void countryListFailureShowsTheMessageAndExits() throws Exception {
        LoginActivity login = launch("1.0.0");
        waitFor(() -> login.getCurrentFragment() instanceof CountrySelectFragment);
        // The backend is repointed only after the country screen is up, so only the repeated list
        // request fails.
        pointAtUnknownPath();
        // the list is asked for again, as after a refused login
        login.onLoginFailed();
        // The failed list request ends in an alert that names the endpoint, and its button closes
        // the activity.
        exitsWith(login, "Unknown endpoint Old/CountryList");
    }

    @Test
    public void olderVersionsOfferTheStore() throws Exception {
        LoginActivity optional = launch("0.9.5");
        // For an optional update, the positive button opens the app's store page.
        click(dialogWith("Version 1.0.0 is available."), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=selriren.a000101", shadowOf(optional).getNextStartedActivity().getDataString());

        LoginActivity skipped = launch("0.9.5");
        // Declining the optional update continues to the country screen.
        click(dialogWith("Version 1.0.0 is available."), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> skipped.getCurrentFragment() instanceof CountrySelectFragment);

        LoginActivity forced = launch("0.1.0");
        // Below the supported version the update is forced, and declining it finishes the
        // activity.
        click(dialogWith("This version is no longer supported; please install version 1.0.0."), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());
    }

    @Test
    public void unknownVersionFailuresAndNoNetworkExit() throws Exception {
        // Alerts for version and connection failures end with the leave_application text on a new
        // line; the offline alert has only network_error.
        String leave = "\n" + RuntimeEnvironment.getApplication().getString(R.string.leave_application);
        exitsWith(launch("2.0.0"), "Version 2.0.0 is unknown." + leave);

        pointAtUnknownPath();
        exitsWith(launch("1.0.0"), "Unknown endpoint Old/CheckVersion" + leave);

        pointAtClosedPort();
        exitsWith(launch("1.0.0"), RuntimeEnvironment.getApplication().getString(R.string.connect_fail) + leave);

        goOffline();
        exitsWith(launch("1.0.0"), RuntimeEnvironment.getApplication().getString(R.string.network_error));
    }
}
