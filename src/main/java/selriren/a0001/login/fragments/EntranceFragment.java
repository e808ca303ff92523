/*
 * First screen of the login flow. It shows the installed version name and asks the server whether
 * this version may still be used. onResume runs the check. The server's version result then
 * decides the next step: go on to CountrySelectFragment, offer an optional upgrade, require an
 * upgrade, or quit. Each failure path (no network, a server refusal, a request error) ends in an
 * alert whose button finishes the activity. loginActivity is assigned in onActivityCreated, which
 * runs before onResume, so the callbacks always have it.
 */
package selriren.a0001.login.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.base.BaseFragment;
import selriren.a0001.app.AppController;
import selriren.a0001.login.LoginActivity;
import selriren.api.utils.ApiClient;
import selriren.api.utils.AppLog;
import selriren.api.utils.SystemUtils;
import selriren.a0001.utils.apiJsonEntity.request.CheckVersionRequest;
import selriren.a0001.utils.apiJsonEntity.response.BaseResponse;
import selriren.a0001.utils.apiJsonEntity.response.CheckVersionResponse;
import selriren.a000101.R;

public class EntranceFragment extends BaseFragment {

    /**
     * Fully qualified class name, usable as this fragment's identifier.
     */
    public static final String FRAGMENT_NAME = EntranceFragment.class.getName();
    private TextView versionText;
    /**
     * Set in onActivityCreated. The network check uses the base activity field, and the callbacks
     * use this cast copy.
     */
    private LoginActivity loginActivity;

    /**
     * Sends the app context and the locale string. No loading message is shown while the request
     * runs.
     */
    private void checkVersion() {

        // The app cannot continue without the network, so the alert's only button closes the
        // activity.
        if (!SystemUtils.isNetworkConnected(activity)) {
            activity.showAlert(getString(R.string.network_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {

            CheckVersionRequest request = new CheckVersionRequest(loginActivity, SystemUtils.getLocaleString());
            ApiClient.getInstance(loginActivity).checkVersion(request, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    AppLog.info("CheckVersion", json);
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    // The payload is parsed before the outer result is checked, so it is read even
                    // on failure responses.
                    CheckVersionResponse response = gson.fromJson(baseResponse.getData(), CheckVersionResponse.class);
                    if (baseResponse.getResult().equals("1")) {

                        switch (response.getVersionResult()) {
                            // Result "0" shows the server's message with the leave-application
                            // text, and dismissing it finishes the activity.
                            case "0":
                                loginActivity.showAlert(baseResponse.getMessage() + "\n" + getString(R.string.leave_application),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                loginActivity.finish();
                                            }
                                        });
                                break;
                            case "1": //Current Version
                                // Continues the normal flow to country selection, which may in
                                // turn skip straight to auto login.
                                loginActivity.showFragment(CountrySelectFragment.class, true);
                                break;
                            case "2": //Exist New Version, but Not Force Upgrade
                                // Optional upgrade: the positive button opens the store, and the
                                // negative button continues as if the version were current.
                                loginActivity.showConfirmDialog(baseResponse.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openMarket(response.getUrl());
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                loginActivity.showFragment(CountrySelectFragment.class, true);
                                            }
                                        });
                                break;
                            case "3":// Exist New Version, Force Upgrade
                                // Forced upgrade: the only choices are opening the store or
                                // finishing the activity. After returning from the store, onResume
                                // runs the check again.
                                loginActivity.showConfirmDialog(baseResponse.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openMarket(response.getUrl());
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                loginActivity.finish();
                                            }
                                        });
                                break;
                            // Any other result shows no dialog and does not navigate, so the
                            // screen stays on the version text.
                            default:
                                break;
                        }
                    } else {
                        // A refused check closes the app, the same as result "0".
                        loginActivity.showAlert(baseResponse.getMessage() + "\n" + getString(R.string.leave_application),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loginActivity.finish();
                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    StringBuilder errorResponse = new StringBuilder();
                    errorResponse.append("Error:" + error.toString() + "\n");
                    if (error.networkResponse != null) {
                        errorResponse.append("NetworkResponse StatusCode:" + error.networkResponse.statusCode + "\n");
                        errorResponse.append("NetworkResponse headers:\n");
                        for (String key : error.networkResponse.headers.keySet()) {
                            errorResponse.append(key + ":" + error.networkResponse.headers.get(key) + "\n");
                        }
                    }

                    // The user only sees a generic connection failure, and the app closes when the
                    // alert is dismissed.
                    loginActivity.showAlert(getString(R.string.connect_fail) + "\n" + getString(R.string.leave_application),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginActivity.finish();
                                }
                            });

                    AppLog.error("CheckVersion", error.toString());
                    // Cancels any other request tagged "CheckVersion" in the shared queue.
                    AppController.getInstance().cancelPendingRequests("CheckVersion");
                }
            });
        }

    }

    //Call to Google Play Market to Upgrade
    private void openMarket(String url) {
        String appPackageName = loginActivity.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Only the version label is bound. This screen has no buttons.
     */
    private void bindViews(View view) {
        versionText = (TextView) view.findViewById(R.id.tv_version);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_entrance, container, false);
        bindViews(view);
        return view;
    }

    /**
     * No view on this screen registers for clicks, so every id falls through to default.
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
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

        // Throws ClassCastException if this fragment is hosted by any activity other than
        // LoginActivity.
        loginActivity = (LoginActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 requests only the basic package info, which is enough for versionName. If the
            // lookup throws, the stack trace is printed and the version check still runs.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs on every call to onResume(), so each return to this screen repeats the check.
        checkVersion();
    }

    @Override
    public void onDestroy() {
        // Calls BaseFragment's cleanup before the framework's own destroy steps.
        releaseResources();
        super.onDestroy();
    }
}
