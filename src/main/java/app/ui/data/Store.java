package app.ui.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store on the app's SharedPreferences; get returns null for a key never put.
 */
public class Store {

    private final SharedPreferences preferences;

    public Store(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
