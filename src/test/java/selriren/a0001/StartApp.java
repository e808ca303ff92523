package selriren.a0001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import selriren.a0001.login.LoginActivity;
import selriren.a0001.main.MainActivity;
import selriren.a000101.R;
import stub.MemberServiceStub;

/**
 * Starts the app under Robolectric against the stand-in backend and prints each screen; not a
 * test (mvn test leaves it out): mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = MemberServiceStub.start(0, "stubs/member-data.json");
        System.setProperty("api.url", MemberServiceStub.url(server));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print("Country screen", login);
        // the user's part: confirm the country shown, then OK in the dialog
        login.findViewById(R.id.btn_confirmCountry).performClick();
        print("Confirm dialog", login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        print("Main screen", main);
        server.stop(0);
    }

    /** Runs the main looper until what the activity shows stays the same for half a second. */
    static String settle(Activity activity) throws InterruptedException {
        String last = "";
        for (int round = 0, same = 0; round < 100 && same < 5; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            String now = screen(activity.getWindow().getDecorView());
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
        return last;
    }

    static void print(String name, Activity activity) throws InterruptedException {
        System.out.println("== " + name + "\n" + settle(activity));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
    }

    /** The texts of the shown views, one a line. */
    static String screen(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
