package selriren.a0001;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selriren.a0001.login.LoginActivity;
import selriren.a000101.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubBackendTest {

    @Test
    public void entranceShowsInstalledVersion() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_version) != null);
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
