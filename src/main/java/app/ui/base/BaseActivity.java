/*
 * Base activity that owns one FragmentNavigator for its fragment container, a Store, and at most
 * one tracked alert and one tracked progress dialog. Subclasses call setupFragments once their
 * layout is in place. After that, showFragment, popFragment, the back key and the fragment getters
 * all delegate to the navigator. Subclasses implement onBackStackEmpty to decide what back does on
 * the last entry.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.ContextThemeWrapper;

import java.util.Stack;

import app.ui.R;
import app.ui.data.Store;

public abstract class BaseActivity extends FragmentActivity {
    public Store store;
    protected FragmentNavigator navigator;
    protected ProgressDialog progressDialog;
    protected AlertDialog alertDialog;

    /**
     * navigator stays null until this runs, so every navigation method needs it called first.
     * restoreState finds the container with findViewById, so the layout must already be set.
     */
    protected void setupFragments(Bundle bundle, int frameLayoutResId, Class startWith) {
        navigator = new FragmentNavigator(this, frameLayoutResId);
        navigator.restoreState(bundle);
        showFragment(startWith, false);
    }

    public synchronized void showFragment(Class fragmentClass, boolean isAnimated) {
        showFragment(fragmentClass, isAnimated, null);
    }

    public synchronized void showFragment(Class fragmentClass, boolean isAnimated, Bundle bundle) {
        navigator.showFragment(fragmentClass, isAnimated, bundle);
    }

    public void showMessage(String message) {
        showProgress(null, message);
    }

    public void showAlert(String alertMessage, DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        builder.setMessage(alertMessage);
        builder.setPositiveButton(getString(android.R.string.ok), onClickListener);
        builder.setCancelable(false);

        // Alert and confirm dialogs share alertDialog, so a still-showing one is closed before the
        // new one takes the only reference to it. Without this, the older dialog would stay on
        // screen with nothing left to dismiss it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = builder.show();

    }

    public void showConfirmDialog(String message, DialogInterface.OnClickListener btn1Click, DialogInterface.OnClickListener btn2Click) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        builder.setMessage(message);
        builder.setPositiveButton(Html.fromHtml("<big>" + getString(android.R.string.ok) + "</big>"), btn1Click);
        builder.setNegativeButton(Html.fromHtml("<big>" + getString(android.R.string.cancel) + "</big>"), btn2Click);
        builder.setCancelable(false);

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = builder.show();

    }

    public void showProgress(String title, String msg) {
        // A progress dialog already on screen is reused with the new title and message instead of
        // stacking a second one. showMessage reaches here with a null title.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
        } else {
            progressDialog = ProgressDialog.show(this, title, msg, false);
            progressDialog.show();
        }
    }

    public synchronized void popFragment(boolean isAnimated) {
        navigator.popBackStack(isAnimated);
    }

    public Stack getBackStack() {
        return navigator.getBackStack();
    }

    public Fragment getCurrentFragment() {
        return navigator.getCurrentFragment();
    }

    public String getCurrentFragmentName() {
        return navigator.getCurrentFragmentName();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the navigator's animated pop instead of the default finish. With one
        // entry left, the navigator calls onBackStackEmpty.
        popFragment(true);
    }

    public void restoreFragment() {
        navigator.restorePreviousFragment();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    public abstract void onBackStackEmpty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = new Store(this);
    }


}
