package selriren.a0001.login;

import android.content.Intent;
import android.os.Bundle;

import app.ui.base.BaseActivity;
import selriren.a0001.login.fragments.CountrySelectFragment;
import selriren.a0001.login.fragments.EntranceFragment;
import selriren.a0001.main.MainActivity;
import selriren.a0001.utils.apiJsonEntity.request.LoginRequest;
import selriren.a0001.utils.apiJsonEntity.response.CountryListResponse;
import selriren.a000101.R;

/**
 * Launcher: the version check, the country choice and the login, then MainActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The country list kept between visits of the country screen.
     */
    public CountryListResponse[] countries;
    /**
     * The last login request sent.
     */
    public LoginRequest loginRequest;
    /**
     * IDT code and user id of a successful login.
     */
    public String idtCode;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupFragments(savedInstanceState, R.id.content_frame, EntranceFragment.class);
    }

    /**
     * Called on a successful login: stores the member's code and id and opens MainActivity with the
     * bundle as extras.
     */
    public void onLoginSuccess(Bundle bundle) {
        store.put("LOGIN_IDTCODE", idtCode);
        store.put("LOGIN_USER_ID", userId);
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Called when a login is refused or fails: the country choice is offered again.
     */
    public void onLoginFailed() {
        ((CountrySelectFragment) getCurrentFragment()).requestCountryList();
    }

    @Override
    public void onBackStackEmpty() {
        finish();
    }
}
