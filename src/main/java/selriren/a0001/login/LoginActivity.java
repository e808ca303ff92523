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
    public CountryListResponse[] t;
    /**
     * The last login request sent.
     */
    public LoginRequest s;
    /**
     * IDT code and user id of a successful login.
     */
    public String q;
    public String r;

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
    public void a(Bundle bundle) {
        store.put("LOGIN_IDTCODE", q);
        store.put("LOGIN_USER_ID", r);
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
    public void m() {
        ((CountrySelectFragment) getCurrentFragment()).requestCountryList();
    }

    @Override
    public void onBackStackEmpty() {
        finish();
    }
}
