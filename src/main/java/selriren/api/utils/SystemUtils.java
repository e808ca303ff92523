/*
 * Static helpers for the network check, locale strings and locale switching, and for opening a URL
 * in another app.
 */
package selriren.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class SystemUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network this is null, which reads as not connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The device locale as language-COUNTRY, for example zh-TW, or the language alone.
     */
    public static String getLocaleString() {
        Locale locale = Locale.getDefault();
        // A device locale of English with no country gives en; with the country US it gives en-US.
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Reads back getLocaleString's form and the countries' LangCode, with "-" or "_" between the
     * parts.
     */
    public static Locale parseLocale(String language) {
        String[] parts = language.split("[-_]");
        // zh_TW splits into zh and TW; a lone en gives a language-only locale; any parts after the
        // second are ignored.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static void setLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates the passed Resources' configuration in place, so resources loaded through it
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
