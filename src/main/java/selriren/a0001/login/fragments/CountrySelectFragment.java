/*
 * Lets a user with no stored login code pick a country, creates a member account for that country,
 * and then logs in automatically. onResume chooses the path: with a stored code it goes straight
 * to autoLogin; otherwise it fills the spinner from the country list cached on LoginActivity, or
 * fetches that list with requestCountryList. The confirm button opens a dialog, and its positive
 * button calls createMember, which sends the chosen country ID and locale, saves the returned code
 * and languages to prefs and then calls autoLogin. The fragment shares countries, loginRequest,
 * idtCode and userId with LoginActivity, and every network callback reports back through that
 * activity.
 */
package selriren.a0001.login.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.BaseFragment;
import app.ui.data.Store;
import selriren.a0001.app.AppController;
import selriren.a0001.login.LoginActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.LoginRequest;
import selriren.a0001.utils.apiJsonEntity.request.MemberCreateRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.CountryListResponse;
import selriren.a0001.utils.apiJsonEntity.response.LoginResponse;
import selriren.a0001.utils.apiJsonEntity.response.MemberCreateResponse;
import selriren.a000101.R;

public class CountrySelectFragment extends BaseFragment {

    /**
     * Fully qualified class name, usable as this fragment's identifier.
     */
    public static final String FRAGMENT_NAME = CountrySelectFragment.class.getName();

    /**
     * Set in bindViews during onCreateView. initTitleBar reads it later, in onActivityCreated.
     */
    private View titleBar;
    private ImageView leftButton;
    private TextView titleView;

    private Button confirmButton;
    private Spinner countrySpinner;
    /**
     * Replaced with a new adapter on each initCountrySpinner call, so showing the list again does
     * not add duplicate entries.
     */
    private ArrayAdapter<String> countryAdapter;

    /**
     * Cast from BaseFragment's activity in onCreateView. All callbacks and dialogs go through it.
     */
    private LoginActivity loginActivity;

    private Store prefsStore;

    /**
     * INVISIBLE hides the back arrow but keeps its space, so the title stays where it is in the
     * layout.
     */
    private void initTitleBar() {
        leftButton = (ImageView) titleBar.findViewById(R.id.iv_leftButton);
        titleView = (TextView) titleBar.findViewById(R.id.tv_title);

        leftButton.setVisibility(View.INVISIBLE);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.countrySelectFrag));
    }

    /**
     * Requires loginActivity.countries to be non-null. Spinner positions follow its order one to
     * one, and createMember relies on that to map the selection back to a country.
     */
    private void initCountrySpinner() {
        List<String> countryNames = new ArrayList<>();
        for (CountryListResponse countryListResponse : loginActivity.countries) {
            countryNames.add(countryListResponse.getCountryName());
        }
        countryAdapter = new ArrayAdapter<String>(loginActivity, R.layout.spinner_country_item, countryNames);
        countrySpinner.setAdapter(countryAdapter);
    }

    private void createMember() {
        // Without a network connection nothing is sent, and the alert has no listener, so the user
        // stays on this screen and can try again.
        if (!SystemUtils.isNetworkConnected(loginActivity)) {
            loginActivity.showAlert(getString(R.string.network_error), null);
        } else {

            // Every callback below ends by calling dismissProgress(), so this loading message
            // closes on success, on a server refusal and on an error.
            loginActivity.showMessage(getString(R.string.loading));

            // The index comes straight from the spinner, so countries must still be the array the
            // adapter was built from.
            MemberCreateRequest request = new MemberCreateRequest(
                    loginActivity.countries[countrySpinner.getSelectedItemPosition()].getCountryID(),
                    SystemUtils.getLocaleString());

            ApiClient.getInstance(loginActivity).memberCreate(request, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {

                    AppLog.info("MemberCreate", json);
                    // Responses wrap their payload: the outer object has a result code and
                    // message, and getData() holds a JSON string that is parsed a second time into
                    // the specific type. The payload is parsed before the result is checked.
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    MemberCreateResponse memberCreateResponse = gson.fromJson(baseResponse.getData(), MemberCreateResponse.class);

                    // The result "1" is the only success value. Any other value shows the server's
                    // message and saves nothing.
                    if (baseResponse.getResult().equals("1")) {

                        // Persisted so that onResume() finds the code next time and skips country
                        // selection. autoLogin reads it back from prefs, not from this response.
                        prefsStore.put("LOGIN_IDTCODE", memberCreateResponse.getIdtCode());
                        prefsStore.put("LOGIN_USER_LANGUAGES", memberCreateResponse.getLanguages());
                        // The login is chained right after the prefs are written, because
                        // autoLogin builds its request from the stored code.
                        autoLogin();
                    } else {
                        loginActivity.showAlert(baseResponse.getMessage(), null);
                    }

                    loginActivity.dismissProgress();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // None of these branches does anything, so every VolleyError subtype ends in
                    // the same steps below: close the progress, show a connection-failure alert
                    // and log the error.
                    if (error instanceof NetworkError) {
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {

                    } else if (error instanceof NoConnectionError) {

                    } else if (error instanceof TimeoutError) {
                    }

                    loginActivity.dismissProgress();
                    loginActivity.showAlert(getString(R.string.connect_fail), null);

                    AppLog.error("MemberCreate", error.toString());
                    // Clears any request tagged "MemberCreate" from the shared queue in
                    // AppController.
                    AppController.getInstance().cancelPendingRequests("MemberCreate");
                }
            });
        }
    }

    /**
     * Logs in with the stored code and reports the result to LoginActivity. createMember and
     * onResume both call it, so it relies only on prefs and not on the spinner.
     */
    private void autoLogin() {

        if (!SystemUtils.isNetworkConnected(loginActivity)) {
            loginActivity.showAlert(getString(R.string.network_error), null);
        } else {

            loginActivity.showMessage(getString(R.string.loading));

            // The login is built from the stored code alone, so the same path serves later starts.
            // The request is kept in loginActivity.loginRequest.
            LoginRequest request = new LoginRequest.Builder().buildAutoLoginData(loginActivity, prefsStore.get("LOGIN_IDTCODE"));
            loginActivity.loginRequest = request;

            ApiClient.getInstance(loginActivity).memberLogin(request, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {

                    Gson gson = new Gson();
                    AppLog.info("MemberLogin", json);
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    // Parsed before the outer result is checked, so the same payload type must
                    // also come back on failure responses.
                    LoginResponse memberLoginResponse = gson.fromJson(baseResponse.getData(), LoginResponse.class);

                    if (baseResponse.getResult().equals("1")) {
                        // Only "0" and "1" are handled; any other login result shows nothing
                        // before dismissProgress() runs.
                        switch (memberLoginResponse.getLoginResult()) {
                            case "0": //fail
                                loginActivity.showAlert(baseResponse.getMessage(), null);
                                loginActivity.onLoginFailed();
                                break;
                            case "1": //success

                                // Copied onto the activity before onLoginSuccess(null), so they
                                // are already set when it runs.
                                loginActivity.idtCode = memberLoginResponse.getIdtCode();
                                loginActivity.userId = memberLoginResponse.getUserID();
                                loginActivity.onLoginSuccess(null);
                                // Overwrites the languages that createMember stored, so the prefs
                                // hold the values from the latest login.
                                prefsStore.put("LOGIN_USER_LANGUAGES", memberLoginResponse.getLanguages());
                                break;
                            default:
                                break;
                        }
                    } else {

                        // A result other than "1" at the outer level counts as a login failure,
                        // the same as loginResult "0", though the two steps run in the opposite
                        // order.
                        loginActivity.onLoginFailed();
                        loginActivity.showAlert(baseResponse.getMessage(), null);
                    }

                    loginActivity.dismissProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Builds a diagnostic text from the error, the HTTP status and each response
                    // header. It only goes to the log; the user sees onLoginFailed() and no alert
                    // from this fragment.
                    StringBuilder errorResponse = new StringBuilder();
                    errorResponse.append("Error:" + error.toString() + "\n");

                    // networkResponse is null when no HTTP response arrived, for example on a
                    // timeout or with no connection. In that case only the error line is written.
                    if (error.networkResponse != null) {
                        errorResponse.append("NetworkResponse StatusCode:" + error.networkResponse.statusCode + "\n");
                        errorResponse.append("NetworkResponse headers:\n");
                        for (String key : error.networkResponse.headers.keySet()) {
                            errorResponse.append(key + ":" + error.networkResponse.headers.get(key) + "\n");
                        }
                    }

                    loginActivity.dismissProgress();
                    loginActivity.onLoginFailed();

                    AppLog.error("MemberLogin", errorResponse.toString());
                    AppController.getInstance().cancelPendingRequests("MemberLogin");
                }
            });

        }

    }

    /**
     * Registers this fragment as the button's click listener. The button's id is the one case in
     * handleClick.
     */
    private void bindViews(View view) {

        titleBar = view.findViewById(R.id.title_bar);

        countrySpinner = (Spinner) view.findViewById(R.id.sp_country);

        confirmButton = (Button) view.findViewById(R.id.btn_confirmCountry);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_country_select, container, false);
        bindViews(view);

        // Throws ClassCastException if this fragment is hosted by any activity other than
        // LoginActivity.
        loginActivity = (LoginActivity) activity;

        return view;
    }

    /**
     * Fetches the country list and fills the spinner. Each failure path (no network, server
     * refusal, request error) shows an alert whose button pops this fragment off the stack.
     */
    public void requestCountryList() {

        if (!SystemUtils.isNetworkConnected(loginActivity)) {

            // With no network no request is sent, and the only button calls popFragment(false).
            loginActivity.showAlert(getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loginActivity.popFragment(false);
                }
            });
        } else {

            loginActivity.showMessage(getString(R.string.loading));
            ApiClient.getInstance(loginActivity).getCountryList(new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {

                    AppLog.info("CountryList", json);
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);

                    if (baseResponse.getResult().equals("1")) {
                        // The payload is parsed as an array only on success. Its order becomes the
                        // spinner order.
                        CountryListResponse[] response = gson.fromJson(baseResponse.getData(), CountryListResponse[].class);
                        // Kept on the activity so a later onResume() reuses the list instead of
                        // fetching it again.
                        loginActivity.countries = response;
                        initCountrySpinner();
                    } else {
                        loginActivity.showAlert(baseResponse.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginActivity.popFragment(false);
                            }
                        });
                    }
                    // Runs after both branches, so the loading message closes whether or not the
                    // list arrived.
                    loginActivity.dismissProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Progress is closed before the alert appears, so the alert is not stacked
                    // under a loading indicator.
                    loginActivity.dismissProgress();
                    loginActivity.showAlert(getString(R.string.connect_fail),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginActivity.popFragment(false);
                                }
                            });

                    AppLog.error("CountryList", error.toString());
                    // Cancels any other request tagged "CountryList" so that none runs after this
                    // screen is left.
                    AppController.getInstance().cancelPendingRequests("CountryList");
                }
            });
        }
    }

    @Override
    public void handleClick(View v) {
        // The country is confirmed in a dialog first. Only its positive button calls createMember,
        // and the negative listener is null, so declining just closes the dialog.
        switch (v.getId()) {

            case R.id.btn_confirmCountry:
                // String.replace changes every literal "%s" in the text to the selected country
                // name. For example, "Use %s?" with Japan selected becomes "Use Japan?".
                loginActivity.showConfirmDialog(getString(R.string.confirmCountry).replace("%s", (String) countrySpinner.getSelectedItem()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                createMember();
                            }
                        }, null);

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onResume() and autoLogin read prefsStore, so it has to exist before they run.
        prefsStore = new Store(loginActivity);

        initTitleBar();

        // getBackStack() is emptied and then holds only this fragment's class.
        activity.getBackStack().clear();
        activity.getBackStack().add(getClass());
    }

    @Override
    public void onResume() {
        super.onResume();

        //Exist Login Idt Code
        if (!TextUtils.isEmpty(prefsStore.get("LOGIN_IDTCODE"))) {

            autoLogin();

        } else {
            // Both a null array and an empty array trigger a fresh fetch. A non-empty cached array
            // is reused without a network call.
            if (loginActivity.countries == null || loginActivity.countries.length == 0) {
                requestCountryList();
            } else {
                initCountrySpinner();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Calls BaseFragment's cleanup before the framework's own destroy steps.
        releaseResources();
        super.onDestroy();
    }
}
